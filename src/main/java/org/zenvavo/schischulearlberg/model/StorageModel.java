/*
 * Serves as the app's single access point for remote data: lift and slope lists from JSON
 * endpoints, avalanche bulletins as XML or JSON, and the weather forecast as XML. Endpoint
 * addresses come from string resources or Constants. Each public fetch wraps any failure in
 * StorageException, so callers handle one exception type and never receive a partially filled
 * result.
 */
package org.zenvavo.schischulearlberg.model;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.zenvavo.android.library.rest.RestStorageModel;
import com.zenvavo.android.library.storage.StorageException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvavo.schischulearlberg.R;
import org.zenvavo.schischulearlberg.utils.DateUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StorageModel extends RestStorageModel {

    private static StorageModel model;

    /**
     * Creates the instance lazily; synchronized so concurrent first calls still produce only one.
     */
    public static synchronized StorageModel getInstance() {
        if (model == null) {
            model = new StorageModel();
        }
        return model;
    }

    public List<Lift> getLifts(Context context) throws StorageException {
        List<Lift> lifts = getJsonArray(Uri.parse(context.getString(R.string.api_lifts)), Lift.class);
        // Sorts in place with Lift.compareTo, by region and then by name.
        Collections.sort(lifts);
        return lifts;
    }

    // Pisten
    public List<Slope> getSlopes(Context context) throws StorageException {
        List<Slope> slopes = getJsonArray(Uri.parse(context.getString(R.string.api_slopes)), Slope.class);
        Collections.sort(slopes);
        return slopes;
    }

    /**
     * Downloads the western bulletin without caching, parses it into a DOM, and lets Avalanche
     * extract the fields.
     */
    public Avalanche getAvalancheWest(Context context) throws StorageException {
        try {
            Avalanche avalanche = new Avalanche();

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            HttpURLConnection connection = getUrlConnectionNoCache(context.getString(R.string.api_avalanche_west), false);
            Document doc;
            try {
                connection.connect();
                // The parse consumes the stream inside the try, so the finally disconnect only
                // runs after the document is fully built.
                doc = db.parse(connection.getInputStream());
            } finally {
                connection.disconnect();
            }

            avalanche.parseNode(doc);
            return avalanche;
        } catch (Exception ex) {
            throw new StorageException(ex);
        }
    }

    /**
     * Turns off caching both for this connection and as the default for later connections, sends
     * no-cache headers, and asks the server to close the connection after the response.
     */
    private HttpURLConnection getUrlConnectionNoCache(String urlString, boolean withHeaderApplicationJson) throws IOException {
        disableConnectionReuseIfNecessary();

        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDefaultUseCaches(false);
        connection.setUseCaches(false);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Pragma", "no-cache");
        connection.setRequestProperty("Cache-Control", "no-cache");
        connection.setRequestProperty("Connection", "close");
        if (withHeaderApplicationJson) {
            connection.setRequestProperty("Content-Type", "application/json");
        }
        return connection;
    }

    public String getAvalancheRegionCodeEast(Context context) throws StorageException {
        try {
            // The URL resource is formatted with today's date from DateUtils; the JSON
            // Content-Type header is sent although the request is a GET.
            HttpURLConnection connection = getUrlConnectionNoCache(context.getString(R.string.api_avalanche_east, DateUtils.getToday()), true);
            connection.connect();
            String result = parseInputStream(connection.getInputStream());

            return parseAvalancheEastRegion(result);
        } catch (Exception ex) {
            throw new StorageException(ex);
        }
    }

    /**
     * Returns the id of the first entry whose regions array, as serialized text, contains
     * AT-07-01, so any region string containing that code matches; null when no entry matches.
     */
    private String parseAvalancheEastRegion(String jsonString) throws JSONException {
        JSONArray jsonArray = new JSONArray(jsonString);
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject aJsonObject = jsonArray.getJSONObject(i);
            JSONArray regionen = aJsonObject.getJSONArray("regions");
            if (regionen.toString().contains("AT-07-01")) {
                return aJsonObject.getString("id");
            }
        }

        return null;
    }

    /**
     * Reads the whole stream into one string; line breaks are dropped, which is harmless for JSON.
     * Read errors are thrown, so no partial result is returned.
     */
    private String parseInputStream(InputStream inputStream) throws IOException {
        BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();

        String line;
        try {
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            try {
                // Close errors are only printed, so they cannot replace a successful read or hide
                // an earlier read error.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    private void disableConnectionReuseIfNecessary() {
        // Keep-alive is switched off only on Android versions before FROYO (API 8).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public List<Weather> getWeather() throws StorageException {
        try {
            List<Weather> result = new ArrayList<Weather>();

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();

            // The DocumentBuilder fetches and parses the URL itself, without the no-cache
            // connection setup used above.
            Document doc = db.parse(Constants.API_WEATHER);
            NodeList forecast = doc.getElementsByTagName("forecast");
            // Builds one Weather per forecast element, in document order.
            for(int i = 0; i < forecast.getLength(); i++) {
                Node forecastNode = forecast.item(i);
                Weather weather = new Weather();
                weather.parseNode(forecastNode);
                result.add(weather);
            }

            return result;
        } catch (Exception ex) {
            throw new StorageException(ex);
        }
    }
}
