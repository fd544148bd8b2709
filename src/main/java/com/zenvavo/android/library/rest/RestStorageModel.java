package com.zenvavo.android.library.rest;

import android.net.Uri;

import com.zenvavo.android.library.storage.StorageException;
import com.zenvavo.android.library.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads JSON answers of a REST service by HTTP GET into {@link IJsonable2} objects.
 */
public class RestStorageModel {

	/**
	 * The answer is a JSON array; each of its objects becomes one E.
	 */
	public <E extends IJsonable2> List<E> getJsonArray(Uri uri, Class<E> clazz) throws StorageException {
		try {
			// A body that is not a JSON array fails as a StorageException that carries no HTTP
			// status code.
			JSONArray array = new JSONArray(get(uri));
			List<E> result = new ArrayList<E>(array.length());
			for (int i = 0; i < array.length(); i++) {
				result.add(create(array.getJSONObject(i), clazz));
			}
			return result;
		} catch (JSONException e) {
			throw new StorageException("No JSON array: " + uri, e);
		}
	}

	/**
	 * The answer is one JSON object.
	 */
	public <E extends IJsonable2> E getJson(Uri uri, Class<E> clazz) throws StorageException {
		try {
			return create(new JSONObject(get(uri)), clazz);
		} catch (JSONException e) {
			throw new StorageException("No JSON object: " + uri, e);
		}
	}

	private <E extends IJsonable2> E create(JSONObject json, Class<E> clazz) throws JSONException, StorageException {
		try {
			// Needs an accessible no-argument constructor. Otherwise the reflection error is
			// wrapped in a StorageException.
			E e = clazz.newInstance();
			e.fillFromJSON(json);
			return e;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new StorageException(e);
		}
	}

	/**
	 * The body of a 2xx answer; any other status is thrown with its code.
	 */
	private String get(Uri uri) throws StorageException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/json");
			int status = connection.getResponseCode();
			// Only 2xx counts. A 3xx the connection does not follow fails like a 4xx or 5xx.
			if (status < 200 || status >= 300) {
				StorageException e = new StorageException("HTTP " + status + ": " + uri);
				// Keeping the code lets callers tell an HTTP refusal, for example 404, from a
				// parse or I/O failure.
				e.setStatusCode(status);
				throw e;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtils.copyStream(connection.getInputStream(), out);
			// The body is always decoded as UTF-8, whatever charset the answer declares.
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new StorageException(e);
		} finally {
			if (connection != null) {
				// Runs on every path, including the thrown status, so the connection is always
				// released.
				connection.disconnect();
			}
		}
	}
}
