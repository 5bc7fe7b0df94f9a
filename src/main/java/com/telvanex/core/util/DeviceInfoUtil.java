/*
 * Reads telephony identifiers through TelephonyManager and caches each one in a static field, so
 * later calls in the same process reuse the first value instead of querying the system service
 * again.
 */
package com.telvanex.core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

	public static final String DEVICE_MODEL_G520 = "G520";
	public static final String DEVICE_MODEL_C8950 = "C8950";
	public static final String DEVICE_MODEL_M35H = "M35h";
	public static final String DEVICE_MODEL_T8950 = "T8950";
	public static final String DEVICE_MODEL_T8951 = "T8951";
	public static final String DEVICE_MODEL_KTOUCHT6 = "K-Touch T6";

	private static String deviceId;
	private static Integer networkType;
	private static String simSerialNumber;

	public static String getDeviceId(Context context) {
		// The id is fetched again on later calls for as long as Services.isEmpty reports the
		// cached value as empty, for example after the manager returned null.
		if (Services.isEmpty(deviceId)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		}
		return deviceId;
	}

	public static Integer getNetworkType(Context context) {
		// Once set, the boxed type is never null again, so the first reading is kept and later
		// network changes are not seen.
		if (networkType == null) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			networkType = tm.getNetworkType();
		}
		return networkType;
	}

	public static String getSimSerialNumber(Context context) {
		if (Services.isEmpty(simSerialNumber)) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If no TelephonyManager is available, the cached value stays as it was and may be
			// returned as null.
			if (tm != null) {
				simSerialNumber = tm.getSimSerialNumber();
			}
		}
		return simSerialNumber;
	}
}
