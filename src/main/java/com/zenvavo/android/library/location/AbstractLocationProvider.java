/*
 * Keeps a list of location listeners and the most recent location, and pushes each non-null
 * location to every registered listener. Subclasses call fireChange when they have a new fix.
 * Registration and dispatch are synchronized on the provider, but getLastLocation reads without
 * the lock.
 */
package com.zenvavo.android.library.location;

import android.location.Location;

import com.zenvavo.android.library.views.listeners.IResourceListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLocationProvider
  {
    private Location lastLocation;
    private List<IResourceListener<Location>> listeners = new ArrayList<IResourceListener<Location>>();

    public synchronized boolean addListener(IResourceListener<Location> listener)
      {
        // Duplicates are detected with equals, so a listener added twice is notified only once,
        // and the second addListener call returns false.
        if (!listeners.contains(listener))
          {
            return listeners.add(listener);
          } else
          {
            return false;
          }
      }

    public synchronized boolean removeListener(IResourceListener<Location> listener)
      {
        return listeners.remove(listener);
      }

    protected synchronized void fireChange(Location resource)
      {
        // A null location is ignored completely. It is neither stored as the last location nor
        // dispatched.
        if (resource != null)
          {
            this.lastLocation = resource;
            for (IResourceListener<Location> listener : listeners)
              {
                listener.action(resource);
              }
          }
      }

    public Location getLastLocation()
      {
        return lastLocation;
      }
  }
