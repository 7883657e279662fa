// Stand-in for the Baidu location SDK's client: the location comes from Android's LocationManager
// (GPS when the options open it, else the network provider) and the address from Android's
// Geocoder. Listeners hear on the main thread: the last known location when started or asked,
// then each new one.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * start subscribes and delivers the last known fix at once; stop unsubscribes and drops deliveries
 * not yet run.
 */
public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		// Baidu reads a scan span of 0 as a single fix, but here it becomes Android's minimum
		// time, so updates keep coming.
		manager().requestLocationUpdates(provider(), option.scanSpan, 0, updates, Looper.getMainLooper());
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
		manager().removeUpdates(updates);
	}

	public void requestLocation() {
		if (started) {
			Location last = manager().getLastKnownLocation(provider());
			if (last != null) {
				deliver(last);
			}
		}
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private String provider() {
		return option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
	}

	private void deliver(Location location) {
		final BDLocation result = new BDLocation();
		result.latitude = location.getLatitude();
		result.longitude = location.getLongitude();
		if (option.needAddress) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					result.city = address.getLocality();
					result.street = address.getThoroughfare();
					result.addrStr = address.getAddressLine(0);
				}
			} catch (IOException e) {
				// no address: the location is given without it
			}
		}
		handler.post(new Runnable() {
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(result);
				}
			}
		});
	}
}
