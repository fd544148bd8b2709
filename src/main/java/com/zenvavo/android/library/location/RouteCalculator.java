/*
 * Builds a directions query from the start and end coordinates and fetches the response as a Route
 * through RestStorageModel. Both points are fixed when the calculator is constructed, so
 * calculateRoute always asks for the same pair. Request failures reach the caller as a
 * StorageException.
 */
package com.zenvavo.android.library.location;

import android.location.Location;
import android.net.Uri;

import com.zenvavo.android.library.rest.RestStorageModel;
import com.zenvavo.android.library.storage.StorageException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RouteCalculator
  {
    private static final Logger LOGGER = LoggerFactory.getLogger(RouteCalculator.class);

    private static final Uri BASE_URL = Uri.parse("http://maps.googleapis.com/maps/api/directions/json");

    private Location startPoint;
    private Location endPoint;

    public RouteCalculator(Location startPoint, Location endPoint)
      {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
      }

    public Route calculateRoute() throws StorageException
      {
        // Coordinates are joined as "lat,lng" using Java's default double-to-string conversion.
        // For example, latitude 48.1 and longitude 11.5 give origin=48.1,11.5.
        Uri uri = BASE_URL.buildUpon().appendQueryParameter("origin", startPoint.getLatitude() + "," + startPoint.getLongitude())
                .appendQueryParameter("destination", endPoint.getLatitude() + "," + endPoint.getLongitude())
                .appendQueryParameter("output", "json").appendQueryParameter("sensor", Boolean.toString(true)).build();

        RestStorageModel rm = new RestStorageModel();
        Route route = rm.getJson(uri, Route.class);

        LOGGER.info("Calculated route: " + route.toString());

        return route;
      }
  }
