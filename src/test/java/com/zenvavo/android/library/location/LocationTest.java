/*
 * Exercises the location classes under Robolectric: LocationProvider seeding from the device's
 * last known fixes, filtering new fixes by distance and accuracy and passing them to listeners;
 * FakeLocationProvider's timed spiral of fixes around a centre; LocationUtils' geocoder search
 * within a box, sorted nearest first; and RouteCalculator's route request. A shadowed
 * LocationManager feeds the fixes, BoxGeocoder answers the box search, and one StandIn runs for
 * the whole class between start and stop.
 */
package com.zenvavo.android.library.location;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.*;
import android.os.Looper;

import com.zenvavo.android.library.storage.CorrectException;
import com.zenvavo.android.library.storage.StorageException;
import com.zenvavo.android.library.views.listeners.IResourceListener;

import java.time.Duration;
import java.util.*;
import java.util.logging.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;
import org.zenvavo.schischulearlberg.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.BoxGeocoder.class)
public class LocationTest {

	/** Robolectric's ShadowGeocoder leaves a search in a box to the absent service. */
	@Implements(Geocoder.class)
	public static class BoxGeocoder {
		/**
		 * The list the shadow hands back; when it is null the search returns null, as a geocoder
		 * with no result may.
		 */
		static List<Address> found;
		/**
		 * The last box searched, as low latitude, low longitude, high latitude, high longitude.
		 */
		static double[] box;

		@Implementation
		protected List<Address> getFromLocationName(String name, int max, double lowLat, double lowLng,
				double upLat, double upLng) {
			box = new double[] { lowLat, lowLng, upLat, upLng };
			// Returns a copy, so sorting or changing the result leaves found intact for the next
			// call.
			return found == null ? null : new ArrayList<>(found);
		}
	}

	private static StandIn standIn;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's shadow of the system LocationManager: tests turn providers on or off, set last
	 * known fixes and push new fixes through it.
	 */
	private final ShadowLocationManager device = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	private final List<Location> heard = new ArrayList<>();
	/**
	 * Appends every location it hears to heard, so tests can compare the exact order of
	 * deliveries.
	 */
	private final IResourceListener<Location> listener = heard::add;

	@BeforeClass
	public static void start() throws Exception {
		standIn = StandIn.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		standIn.stop();
	}

	/**
	 * Builds a fix with an empty provider name; every fix from either overload has longitude
	 * 10.27.
	 */
	private static Location at(double lat, float accuracy) {
		return at("", lat, accuracy);
	}

	private static Location at(String provider, double lat, float accuracy) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(10.27);
		location.setAccuracy(accuracy);
		return location;
	}

	/** A new instance: getInstance keeps one for the process. */
	private LocationProvider provider(float minDistance, Location initial) {
		// Nulls the static instance by reflection, so the getInstance call below builds a provider
		// with this test's minDistance and initial location.
		ReflectionHelpers.setStaticField(LocationProvider.class, "instance", null);
		return LocationProvider.getInstance(context, 0, minDistance, initial);
	}

	/**
	 * With both providers on, the provider is expected to seed from the GPS fix of 5 m rather than
	 * the network fix of 50 m, give that seed to a listener added before setUp, pass on a moved
	 * fix and hear nothing after tearDown.
	 */
	@Test
	public void seedsFromGpsFollowsTheDeviceUntilTornDown() throws Exception {
		Location gps = at(GPS_PROVIDER, 47.13, 5);
		device.setProviderEnabled(GPS_PROVIDER, true);
		device.setProviderEnabled(NETWORK_PROVIDER, true);
		device.setLastKnownLocation(GPS_PROVIDER, gps);
		device.setLastKnownLocation(NETWORK_PROVIDER, at(NETWORK_PROVIDER, 47.2, 50));
		LocationProvider provider = provider(10, at(47, 0));
		provider.addListener(listener);
		provider.setUp();
		Location moved = at(GPS_PROVIDER, 47.14, 5);
		device.simulateLocation(moved);
		// Runs the main looper's pending work so the simulated fix reaches the provider before the
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
		provider.tearDown();
		device.simulateLocation(at(GPS_PROVIDER, 47.15, 5));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList(gps, moved), heard);
	}

	@Test
	public void seedsInOrderFiltersAndTellsEachListenerOnce() throws Exception {
		Location initial = at(47, 0), network = at(NETWORK_PROVIDER, 47.1, 50);
		// GPS is off, so its last fix at 47.2 must be passed over and the network fix seeds the
		// provider.
		device.setProviderEnabled(GPS_PROVIDER, false);
		device.setProviderEnabled(NETWORK_PROVIDER, true);
		device.setLastKnownLocation(GPS_PROVIDER, at(GPS_PROVIDER, 47.2, 5));
		device.setLastKnownLocation(NETWORK_PROVIDER, network);
		LocationProvider provider = provider(20, initial);
		provider.setUp();
		assertEquals(network, provider.getLastLocation());
		// With both providers off, setUp falls back to the initial location given to getInstance.
		device.setProviderEnabled(NETWORK_PROVIDER, false);
		provider = provider(20, initial);
		provider.setUp();
		assertEquals(initial, provider.getLastLocation());

		assertTrue(provider.addListener(listener));
		// Adding the same listener again returns false, and heard below shows it is told only once
		// per fix.
		assertFalse(provider.addListener(listener));
		provider.onLocationChanged(at(47.0001, 0)); // 11 m < 20 m
		Location far = at(47.001, 1); // 111 m
		provider.onLocationChanged(far);
		provider.onLocationChanged(at(47.0015, 200)); // 56 m, 199 m worse
		// Distances count from far, the last accepted fix: 47.002 − 47.001 = 0.001° of latitude,
		// about 111 m, so the refused 47.0015 fix is not the reference.
		Location vague = at(47.002, 100); // 111 m, 99 m worse
		provider.onLocationChanged(vague);
		// inject gives the last accepted fix, vague, to the listener again; after removeListener
		// the second inject reaches no one, so heard ends far, vague, vague.
		provider.inject();
		provider.removeListener(listener);
		provider.inject();
		assertEquals(asList(far, vague, vague), heard);
	}

	@Test
	public void fakeGivesOneLocationAnIntervalUntilStopped() {
		// Interval 1000 ms: within 3500 ms of start the fixes come at 1000, 2000 and 3000 ms, and
		// the fourth is still pending when stop removes it.
		FakeLocationProvider fake = new FakeLocationProvider(1000, heard::add, at(47.13, 0));
		fake.start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		fake.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(3, heard.size());
		// First step: angle 0.01 and radius 0.03 × 0.01 = 0.0003°, so the latitude is the centre
		// plus 0.0003 × cos(0.01).
		assertEquals(47.13 + 0.0003 * Math.cos(0.01), heard.get(0).getLatitude(), 1e-9);
	}

	@Test
	public void fakeTurnsBackAtBothEndsOfTheSpiral() throws Exception {
		// Raises this logger's level to WARNING, so the 3800 steps below log nothing beneath
		// warnings.
		Logger.getLogger(FakeLocationProvider.class.getName()).setLevel(Level.WARNING);
		FakeLocationProvider fake = new FakeLocationProvider(1000, heard::add, at(47.13, 0));
		double widest = 0, radius = 0;
		// 6π ÷ 0.01 ≈ 1885 steps out, as many back in, and 3800 − 2 × 1885 = 30 steps out again,
		// ending at angle 0.3.
		for (int i = 0; i < 3800; i++) {
			fake.action();
			// Radius in degrees from the centre (47.13, 10.27), taken as the hypotenuse of the
			// latitude and longitude offsets.
			radius = Math.hypot(heard.get(i).getLatitude() - 47.13, heard.get(i).getLongitude() - 10.27);
			widest = Math.max(widest, radius);
		}
		// out in steps of 0.01 to 6 pi, back in to 0, out again for 30 steps
		assertEquals(0.03 * 6 * Math.PI, widest, 1e-9);
		assertEquals(0.03 * 0.3, radius, 1e-6);
	}

	@Test
	public void findsAddressesAroundAPointNearestFirst() throws Exception {
		BoxGeocoder.found = new ArrayList<>();
		for (double lat : new double[] { 47.21, 47.12, 47.15 }) {
			Address address = new Address(Locale.GERMANY);
			address.setLatitude(lat);
			address.setLongitude(10.27);
			BoxGeocoder.found.add(address);
		}
		// Distances from 47.13 are 0.08, 0.01 and 0.02, so nearest first gives 47.12, 47.15,
		// 47.21.
		List<Address> addresses = LocationUtils.getAddresses(at(47.13, 0), 0.1, "Hotel", new Geocoder(context));
		assertEquals(47.12, addresses.get(0).getLatitude(), 0);
		assertEquals(47.15, addresses.get(1).getLatitude(), 0);
		assertEquals(47.21, addresses.get(2).getLatitude(), 0);
		// A range of 0.1 around (47.13, 10.27) gives the box 47.03 to 47.23 in latitude and 10.17
		// to 10.37 in longitude.
		assertArrayEquals(new double[] { 47.03, 10.17, 47.23, 10.37 }, BoxGeocoder.box, 1e-9);
	}

	@Test
	public void anEmptyAddressResultIsRefusedOrReturned() throws Exception {
		Geocoder coder = new Geocoder(context);
		for (List<Address> none : asList(new ArrayList<Address>(), null)) { // null: no match, or no service
			BoxGeocoder.found = none;
			// An empty or null search gives an empty prediction list, while getAddresses throws
			// CorrectException instead.
			assertTrue(LocationUtils.getAddressPrediction(at(47.13, 0), 0.1, "Nowhere", coder).isEmpty());
			try {
				LocationUtils.getAddresses(at(47.13, 0), 0.1, "Nowhere", coder);
				fail();
			} catch (CorrectException expected) {
			}
		}
	}

	@Test
	public void getsARouteFromTheDirectionsService() throws Exception {
		Location from = at(47.13, 0), to = at(47.21, 0);
		Route route = new RouteCalculator(from, to).calculateRoute();
		assertEquals(from.distanceTo(to), route.getDistanceInMeters(), 50);
		// 50 / 3.6 turns 50 km/h into about 13.9 m/s; about 8,900 m for this 0.08° trip thus takes
		// about 641 s.
		assertEquals(route.getDistanceInMeters() / (50 / 3.6), route.getTimeInSeconds(), 1);
		assertEquals(2, route.getGeoPoints().size());
		assertEquals(47.21, route.getGeoPoints().get(1).getLatitude(), 1e-9);
	}

	@Test
	public void aRefusedRouteRequestKeepsItsStatus() throws Exception {
		try {
			// Latitude 95 lies outside the valid range; the refused request must surface as a
			// StorageException that keeps the HTTP status 400.
			new RouteCalculator(at(95, 0), at(47, 0)).calculateRoute();
			fail();
		} catch (StorageException e) {
			assertEquals(400, e.getStatusCode());
		}
	}
}
