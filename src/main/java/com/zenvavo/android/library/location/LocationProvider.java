/*
 * Wraps the Android LocationManager as a lazily created singleton. setUp registers for network and
 * GPS updates, then seeds a location from the last known GPS fix, else the last network fix, else
 * the configured initial point. Every incoming update passes through isBetterLocation before
 * fireChange delivers it to listeners. tearDown unregisters, and inject replays the stored
 * location.
 */
package com.zenvavo.android.library.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.zenvavo.android.library.utils.TraceUtils;
import com.zenvavo.android.library.views.listeners.IResourceListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationProvider extends AbstractLocationProvider implements LocationListener
  {
    private static final Logger LOGGER = LoggerFactory.getLogger(LocationProvider.class);
    private static LocationProvider instance;

    private LocationManager manager;

    private float minUpdateDistance;
    private int minUpdateTime;

    private Location initialPoint;

    @SuppressWarnings("unused")
    private FakeLocationProvider fakeProvider;

    public static synchronized LocationProvider getInstance(Context context, int minUpdateTime, float minUpdateDistance,
            Location initialPoint)
      {
        // The arguments only matter on the first call. Later calls return the existing instance
        // and ignore any new interval, distance or initial point.
        if (instance == null)
          {
            LOGGER.error("LOCATION provider was garbage collected, or app startup...");
            instance = new LocationProvider((LocationManager) context.getSystemService(Context.LOCATION_SERVICE),
                    minUpdateTime, minUpdateDistance, initialPoint);
          }
        return instance;
      }

    private LocationProvider(LocationManager manager, int minUpdateTime, float minUpdateDistance,
            Location initialPoint)
      {
        this.manager = manager;
        this.minUpdateTime = minUpdateTime;
        this.minUpdateDistance = minUpdateDistance;
        this.initialPoint = initialPoint;
      }

    public synchronized void setUp()
      {
        LOGGER.debug("Setting up locationprovider");

        // Each provider is requested in its own try block, so a RuntimeException from one (for
        // example, the provider being absent or not permitted) still leaves the other registered.
        try
          {
            // The minimum distance passed here is 0, so the platform delivers updates on the time
            // interval alone. Distance filtering happens afterwards in isBetterLocation, using
            // minUpdateDistance.
            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minUpdateTime, 0, this);
          } catch (RuntimeException ex)
          {
            LOGGER.error("Network provider not useable.", ex);
          }

        try
          {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minUpdateTime, 0, this);
          } catch (RuntimeException ex)
          {
            LOGGER.error("GPS provider not useable.", ex);
          }

        LOGGER.debug("[network] enabled: {} [gps] enabled: {}", isNetworkEnabled(), isGpsEnabled());

        Location lastLocation = null;

        if (isGpsEnabled())
          {
            lastLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastLocation != null)
              {
                LOGGER.debug("Using gps location.");
              }
          }
        if (lastLocation == null && isNetworkEnabled())
          {
            lastLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastLocation != null)
              {
                LOGGER.debug("Using network location.");
              }
          }
        if (lastLocation == null && initialPoint != null)
          {
            LOGGER.debug("Using predefined initial location");
            lastLocation = initialPoint;
          }

        if (lastLocation != null)
          {
            // The seed goes through onLocationChanged and therefore the same filter. At this point
            // no location is usually stored yet, and in that case isBetterLocation accepts the
            // seed.
            onLocationChanged(lastLocation);
          }

        if (fakeProvider != null)
          {
            LOGGER.debug("Using fake provider removing gps updates.");
            manager.removeUpdates(this);
            fakeProvider.start();
          }
      }

    public void tearDown()
      {
        LOGGER.debug("Removing gps location listener!");
        // Exceptions from removal are caught and logged, so teardown still continues.
        try
          {
            manager.removeUpdates(this);
          } catch (Exception ex)
          {
            LOGGER.error("Locationlistener could not be removed.", ex);
          }

        if (fakeProvider != null)
          {
            fakeProvider.stop();
          }
      }

    /**
     * Re-sends the stored location to all listeners without the better-location filter. This lets
     * listeners get the current fix without waiting for a new update.
     */
    public void inject()
      {
        if (getLastLocation() != null)
          {
            fireChange(getLastLocation());
          }
      }

    public boolean isGpsEnabled()
      {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      }

    public boolean isNetworkEnabled()
      {
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      }

    @Override
    public boolean addListener(IResourceListener<Location> listener)
      {
        // A log entry is written only when registration actually happened. A duplicate listener
        // returns false silently.
        if (super.addListener(listener))
          {
            LOGGER.debug("Registering: " + listener.getClass().getName() + " from "
                    + TraceUtils.getFormattedPredecessor());
            return true;
          }

        return false;
      }

    /**
     * Provider status events are ignored. Availability is queried directly through isGpsEnabled
     * and isNetworkEnabled.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
      {
      }

    @Override
    public void onProviderEnabled(String provider)
      {
      }

    @Override
    public void onProviderDisabled(String provider)
      {
      }

    /**
     * newLocation is assumed to be newer than existingLocation that is the
     * newLocation has been delivered later than existing location!
     */
    private boolean isBetterLocation(Location existingLocation, Location newLocation)
      {
        // With no existing location, the new one is always accepted. Otherwise, moves shorter than
        // minUpdateDistance are rejected. Longer moves are accepted if the move is at least the
        // change in accuracy, or if the new fix is at least as accurate. Example with
        // minUpdateDistance 10: old accuracy 5 m, new accuracy 50 m, moved 30 m gives
        // accuracyDelta 45 > 30 and 50 > 5, so the update is rejected; a 60 m move would be
        // accepted.
        boolean betterLocation = true;

        if (existingLocation != null)
          {

            float accuracyDelta = Math.abs(newLocation.getAccuracy() - existingLocation.getAccuracy());
            float distanceDelta = Math.abs(newLocation.distanceTo(existingLocation));

            if (distanceDelta < minUpdateDistance)
              {
                betterLocation = false;
              } else if (distanceDelta >= accuracyDelta || newLocation.getAccuracy() <= existingLocation.getAccuracy())
              {
                betterLocation = true;
              } else
              {
                betterLocation = false;
              }
          }

        return betterLocation;
      }

    @Override
    public void onLocationChanged(Location location)
      {
        LOGGER.debug(String.format("[%8s] update (%.6f|%.6f), Accuracy: %.7f", location.getProvider(),
                location.getLatitude(), location.getLongitude(), location.getAccuracy()));

        // getLastLocation is the last location that was fired, whether it passed this filter or
        // was replayed through inject.
        if (isBetterLocation(getLastLocation(), location))
          {
            LOGGER.debug("Updateing location.");
            fireChange(location);
          }
      }
  }
