/*
 * Stores the last known position as two integer microdegree values in the default shared
 * preferences and rebuilds a GeoPoint from them. Saving, reading and clearing all use the same two
 * keys, and a position counts as known only when both keys are present.
 */
package com.telvanex.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.andnav.osm.util.GeoPoint;

/**
 * 当前位置的保存与读取（经纬度以微度整数保存在SharedPreferences中）
 */
public class LocationUtil {
	private static final String KEY_LATITUDE = "cur_latitude_e6";
	private static final String KEY_LONGITUDE = "cur_longitude_e6";

	/**
	 * 保存当前位置
	 * @param latitudeE6 纬度*1e6
	 * @param longitudeE6 经度*1e6
	 */
	public static void saveCurrentPosition(int latitudeE6, int longitudeE6, Context context) {
		// commit writes to disk synchronously on the calling thread before it returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(KEY_LATITUDE, latitudeE6)
				.putInt(KEY_LONGITUDE, longitudeE6)
				.commit();
	}

	/**
	 * 获取当前位置，未定位时返回null
	 */
	public static GeoPoint getCurrentPosition(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		if (!sp.contains(KEY_LATITUDE) || !sp.contains(KEY_LONGITUDE)) {
			return null;
		}
		return new GeoPoint(sp.getInt(KEY_LATITUDE, 0), sp.getInt(KEY_LONGITUDE, 0));
	}

	/**
	 * 清除保存的位置，重新定位前调用
	 */
	public static void resetCurrentPosition(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.remove(KEY_LATITUDE)
				.remove(KEY_LONGITUDE)
				.commit();
	}
}
