/*
 * Tests location handling with Robolectric's location manager: fine location is granted, a
 * geocoder shadow answers every lookup with one fixed address, and GPS fixes are simulated.
 * BaiDuLocation is checked for the city it passes to its listener and caches, and for the
 * latitude, longitude and address it keeps. LocationService is checked for the coordinates it
 * stores and the toast it shows.
 */
package com.talrivex.mos.wo.common.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talrivex.framework.cache.CacheProcess;
import com.talrivex.mos.wo.MosTestCase;
import com.talrivex.mos.wo.handle.service.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Config(shadows = BaiDuLocationTest.OneStreetGeocoder.class)
public class BaiDuLocationTest extends MosTestCase {

	private Application app;
	private LocationManager locationManager;

	@Before
	public void device() {
		app = RuntimeEnvironment.getApplication();
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Granted in @Before, so each test runs with fine location allowed.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** The device's geocoder: every place here is on one street. */
	@Implements(Geocoder.class)
	public static class OneStreetGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("西安市");
			address.setThoroughfare("长安路");
			address.setAddressLine(0, "陕西省西安市长安路1号");
			return Collections.singletonList(address);
		}
	}

	private void moveTo(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(fix);
		// simulateLocation hands the fix to registered listeners, and idling the main looper runs
		// what they post before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportsTheDeviceLocationAndStoresTheCity() {
		BaiDuLocation location = new BaiDuLocation(app);
		// A one-element array, because the lambda may only capture an effectively final local.
		String[] told = new String[1];
		location.setOnLocationListener(city -> told[0] = city);
		location.startLocation();
		moveTo(34.2, 108.9);

		assertEquals("西安市", told[0]);
		assertEquals("西安市", CacheProcess.getCacheValueInSharedPreferences(app, "city"));
		// la and lg hold the coordinates as text.
		assertEquals("34.2", location.la);
		assertEquals("108.9", location.lg);
		assertEquals("陕西省西安市长安路1号", location.address);
	}

	@Test
	public void locationServiceStartsAndLocates() {
		// create() runs only onCreate, and that is enough for the service to start locating.
		ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
		moveTo(34.2, 108.9);

		assertEquals(34.2, service.get().baiDuLatitude, 0);
		assertEquals(108.9, service.get().baiDuLongitude, 0);
		// The toast joins latitude and longitude with a comma.
		assertEquals("经纬度信息：34.2,108.9", ShadowToast.getTextOfLatestToast());
	}
}
