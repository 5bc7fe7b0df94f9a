// Stand-in for com.baidu.location.LocationClient (Baidu location SDK), written for this project:
// it hands the fixes of Android's own LocationManager (GPS when the option opens it, and network)
// on to the registered listeners, at the option's scan span.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager mLocationManager;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();

	private final LocationListener mSystemListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			dispatch(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mLocationManager == null) return;
		List<String> providers = new ArrayList<String>();
		if (mOption.openGps) providers.add(LocationManager.GPS_PROVIDER);
		providers.add(LocationManager.NETWORK_PROVIDER);
		for (String provider : providers) {
			try {
				dispatch(mLocationManager.getLastKnownLocation(provider));
				mLocationManager.requestLocationUpdates(provider, mOption.scanSpan, 0f,
						mSystemListener, Looper.getMainLooper());
			} catch (SecurityException | IllegalArgumentException e) {
				// 无定位权限或设备无此定位方式
				Log.w("LocationClient", provider + ": " + e.getMessage());
			}
		}
	}

	public void stop() {
		if (mLocationManager == null) return;
		mLocationManager.removeUpdates(mSystemListener);
	}

	private void dispatch(Location location) {
		if (location == null) return;
		// Latitude and longitude pass through from LocationManager unchanged. The Baidu SDK
		// instead gives coordinates in the coordinate type set in its options, such as bd09ll.
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude());
		for (BDLocationListener l : mListeners) {
			l.onReceiveLocation(bdLocation);
		}
	}
}
