/*
 * Simulates movement on each poll by emitting a point on a spiral around a fixed middle point; the
 * spiral winds out to three full turns and then winds back. The update interval goes to Poller.
 * Each action step moves a phase by 0.01 radians, turns it into latitude and longitude offsets
 * through x and y, and hands a new Location to the LocationListener.
 */
package com.zenvavo.android.library.location;

import android.location.Location;
import android.location.LocationListener;

import com.zenvavo.android.library.polling.Poller;
import com.zenvavo.android.library.storage.StorageException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FakeLocationProvider extends Poller
  {
    private static final Logger LOGGER = LoggerFactory.getLogger(FakeLocationProvider.class);
    private LocationListener listener;
    private double phase;
    private boolean forward = true;
    private Location location;

    public FakeLocationProvider(int updateInterval, LocationListener listener, Location middlePoint)
      {
        super(updateInterval);
        this.listener = listener;
        this.location = middlePoint;
      }

    @Override
    public void action() throws StorageException
      {
        /* Amount of incrementation */
        if (forward)
          {
            phase += 0.01;
          } else
          {
            phase -= 0.01;
          }

        /* Reverse if range is exceeded */
        if (phase >= 6.0 * Math.PI)
          {
            forward = false;
            phase = 6.0 * Math.PI;
          } else if (phase <= 0.0)
          {
            forward = true;
            phase = 0.0;
          }

        /* Calculate the offsets */
        double lat = x(phase, 0.03);
        // The radius grows linearly with the phase, at 0.03·phase degrees. At phase π the point
        // lies 0.03π ≈ 0.094 degrees from the middle, and at 6π about 0.565 degrees.
        double lng = y(phase, 0.03);

        // A fresh Location is built on each step and the stored middle point is never modified, so
        // the offsets never accumulate.
        Location location = new Location("");
        location.setLatitude(this.location.getLatitude() + lat);
        location.setLongitude(this.location.getLongitude() + lng);
        listener.onLocationChanged(location);
        LOGGER.info("Providing new location: " + location.getLatitude() + "," + location.getLongitude());
      }

    /* X-Coordinate of graphical representation of the location offset */
    public double x(double fac, double width)
      {
        return (width * fac) * Math.cos(fac);
      }

    /* Y-Coordinate of graphical representation of the location offset */
    public double y(double fac, double width)
      {
        return (width * fac) * Math.sin(fac);
      }
  }
