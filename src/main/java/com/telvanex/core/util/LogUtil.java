/*
 * Passes info-level messages straight to android.util.Log with the given tag.
 */
package com.telvanex.core.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
