// Stand-in for com.baidu.location.BDLocation (Baidu location SDK), written for this project:
// a fix in degrees, as LocationClient hands it on from Android's LocationManager (no bd09ll conversion).
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;

	public BDLocation(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}
}
