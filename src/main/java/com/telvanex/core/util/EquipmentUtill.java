/*
 * Captures the device model from Build.MODEL when constructed and checks it against one model
 * string.
 */
package com.telvanex.core.util;

import android.os.Build;

public class EquipmentUtill {

	public String device_mode;
	public boolean isPLKTL01H = false;
	public EquipmentUtill() {
		device_mode = Build.MODEL;
	}

	public boolean CheckPLKTL01H() {
		if ("PLK-TL01H".equals(device_mode)) {
			// The flag is only ever set here and never cleared.
			isPLKTL01H = true;
		}
		return isPLKTL01H;
	}
}
