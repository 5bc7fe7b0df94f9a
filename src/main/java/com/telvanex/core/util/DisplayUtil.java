/*
 * Computes the screen's long-to-short side ratio from the display metrics, so the result is the
 * same in either orientation.
 */
package com.telvanex.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具类
 */
public class DisplayUtil {

	/**
	 * 屏幕长边与短边之比，如1920*1080为1.78
	 */
	public static float getScreenRate(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float w = dm.widthPixels;
		float h = dm.heightPixels;
		return Math.max(w, h) / Math.min(w, h);
	}
}
