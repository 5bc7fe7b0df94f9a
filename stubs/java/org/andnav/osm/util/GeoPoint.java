// Stand-in for org.andnav.osm.util.GeoPoint (andnav / osmdroid map library), written for this project:
// only the members LocationUtil and LgEditF use. Coordinates are held as integer microdegrees.
package org.andnav.osm.util;

public class GeoPoint {
	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	/** 纬度（度） */
	public double getLatitude() {
		return mLatitudeE6 / 1E6;
	}

	/** 经度（度） */
	public double getLongitude() {
		return mLongitudeE6 / 1E6;
	}
}
