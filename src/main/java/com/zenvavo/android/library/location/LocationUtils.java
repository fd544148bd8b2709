/*
 * Static helpers that ask a Geocoder for addresses matching a name inside a box of ±offset degrees
 * around a start location, returning at most 100 results sorted nearest first. getAddresses treats
 * no results as an error and throws CorrectException, while getAddressPrediction returns an empty
 * list. An IOException from the geocoder is rethrown wrapped in a StorageException.
 */
package com.zenvavo.android.library.location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.zenvavo.android.library.storage.CorrectException;
import com.zenvavo.android.library.storage.StorageException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class LocationUtils
  {
    private LocationUtils()
      {
      }

    public static List<Address> getAddresses(Location startLocation, double offset, String partialAddress,
            Geocoder coder) throws StorageException
      {
        try
          {
            // The box spans offset degrees on each side of the start. Example: start (48.0, 11.0)
            // with offset 0.5 searches latitudes 47.5 to 48.5 and longitudes 10.5 to 11.5.
            List<Address> address = coder.getFromLocationName(partialAddress, 100,
                    startLocation.getLatitude() - offset, startLocation.getLongitude() - offset,
                    startLocation.getLatitude() + offset, startLocation.getLongitude() + offset);
            // A null geocoder result is replaced by an empty list, so sorting and the size check
            // below always get a list.
            if (address == null)
              {
                address = new ArrayList<Address>();
              }

            LocationUtils.sortLocations(startLocation, address);

            // Unlike getAddressPrediction, an empty result is reported here by throwing rather
            // than by returning an empty list.
            if (address.size() == 0)
              {
                throw new CorrectException("size is empty...");
              }

            return address;
          } catch (IOException ex)
          {
            throw new StorageException(ex);
          }
      }

    public static List<Address> getAddressPrediction(Location startLocation, double offset, String partialAddress,
            Geocoder coder) throws StorageException
      {
        try
          {
            List<Address> address = coder.getFromLocationName(partialAddress, 100,
                    startLocation.getLatitude() - offset, startLocation.getLongitude() - offset,
                    startLocation.getLatitude() + offset, startLocation.getLongitude() + offset);
            if (address == null)
              {
                address = new ArrayList<Address>();
              }
            LocationUtils.sortLocations(startLocation, address);

            return address;
          } catch (IOException ex)
          {
            throw new StorageException(ex);
          }
      }

    public static void sortLocations(final Location loc, List<Address> adr)
      {
        // Sorts the given list in place by straight-line distance from loc, nearest first. Both
        // distances are recomputed on every comparison.
        Collections.sort(adr, new Comparator<Address>()
          {
            @Override
            public int compare(Address lhs, Address rhs)
              {
                float results[] = new float[1];
                Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), lhs.getLatitude(), lhs.getLongitude(),
                        results);
                float results2[] = new float[1];
                Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), rhs.getLatitude(), rhs.getLongitude(),
                        results2);

                // Distances are truncated to whole metres before subtracting, so 12.9 m and 12.1 m
                // both become 12 and compare equal with a result of 0.
                return (int) results[0] - (int) results2[0];
              }
          });
      }
  }
