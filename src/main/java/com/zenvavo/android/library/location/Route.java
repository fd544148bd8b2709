/*
 * Parses a directions JSON response into a route. Travel time and distance come from the first leg
 * of the first route. The geo points are built from the start and end location of each step in
 * that leg, with repeated coordinates dropped, in order. Time and distance stay at -1 until
 * fillFromJSON or the setters assign them.
 */
package com.zenvavo.android.library.location;

import android.location.Location;

import com.zenvavo.android.library.rest.IJsonable2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Route implements IJsonable2
  {
    private static final Logger LOGGER = LoggerFactory.getLogger(Route.class);

    /**
     * Marked transient, so serialization that honours the modifier skips the point list.
     */
    private transient List<Location> geoPoints = new ArrayList<Location>();

    private int timeInSeconds = -1;
    private int distanceInMeters = -1;

    public Route()
      {
      }

    @Override
    public void fillFromJSON(JSONObject raw) throws JSONException
      {
        // Only the first route and its first leg are read; any further legs counted in the log
        // below are ignored. A missing key or an empty array raises JSONException, and the route
        // is then left partly filled.
        JSONArray routes = raw.getJSONArray("routes");
        JSONObject route = routes.getJSONObject(0);
        JSONArray legs = route.getJSONArray("legs");

        LOGGER.info("RouteCalculator - Found " + legs.length() + " legs!");

        JSONObject firstLeg = legs.getJSONObject(0);

        // WORK FIRST LEG
        JSONObject duration = firstLeg.getJSONObject("duration");
        timeInSeconds = duration.getInt("value");

        JSONObject distance = firstLeg.getJSONObject("distance");
        distanceInMeters = distance.getInt("value");

        JSONArray steps = firstLeg.getJSONArray("steps");

        // Each step contributes its start and its end. When one step's end equals the next step's
        // start, addPoint drops the repeat, so n chained steps yield n+1 points.
        for (int i = 0; i < steps.length(); i++)
          {
            JSONObject step = steps.getJSONObject(i);

            JSONObject start = step.getJSONObject("start_location");
            addPoint(start);

            JSONObject end = step.getJSONObject("end_location");
            addPoint(end);
          }

        LOGGER.info("Calculated route: " + distanceInMeters + " meters and eta " + timeInSeconds + " seconds.");

      }

    private void addPoint(JSONObject geoPoint) throws JSONException
      {
        Location point = new Location("");
        point.setLatitude(geoPoint.getDouble("lat"));
        point.setLongitude(geoPoint.getDouble("lng"));

        // Coordinates are compared here: Location.equals compares them only on newer platforms.
        for (Location known : geoPoints)
          {
            if (known.getLatitude() == point.getLatitude() && known.getLongitude() == point.getLongitude())
              {
                return;
              }
          }
        // The duplicate check scans every known point, so a coordinate repeated anywhere in the
        // route is dropped, not only an adjacent repeat, and the cost grows quadratically with the
        // number of points.
        geoPoints.add(point);
      }

    public List<Location> getGeoPoints()
      {
        // Returns the live list, so changes made by a caller alter this route.
        return geoPoints;
      }

    public int getTimeInSeconds()
      {
        return timeInSeconds;
      }

    public int getDistanceInMeters()
      {
        return distanceInMeters;
      }

    public void setTimeInSeconds(int timeInSeconds)
      {
        this.timeInSeconds = timeInSeconds;
      }

    public void setDistanceInMeters(int distanceInMeters)
      {
        this.distanceInMeters = distanceInMeters;
      }

    @Override
    public String toString()
      {
        return "Route [geoPoints=" + geoPoints.size() + ", timeInSeconds=" + timeInSeconds + ", distanceInMeters="
                + distanceInMeters + "]";
      }
  }
