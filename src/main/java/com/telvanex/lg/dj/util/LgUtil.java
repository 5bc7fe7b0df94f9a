/*
 * Provides two small lookups: a reflective check of a BO's fsbz value, and a conversion of code
 * strings to the integer ZJLX_MAP gives for them.
 */
package com.telvanex.lg.dj.util;

import com.telvanex.core.bo.BaseBO;
import com.telvanex.core.util.ReflectUtil;
import com.telvanex.core.util.Services;

import java.util.HashMap;
import java.util.Map;

public class LgUtil {
	public static final Map<String, String> ZJLX_MAP = new HashMap<String, String>();
	static {
		// 证件类型 -> OCR证件类型值
		ZJLX_MAP.put("11", "2");
		ZJLX_MAP.put("13", "16");
		ZJLX_MAP.put("90", "7");
		// The codes mapped to empty strings end up with the default in getOcrZjlx.
		ZJLX_MAP.put("91", "");
		ZJLX_MAP.put("92", "");
		ZJLX_MAP.put("93", "");
		ZJLX_MAP.put("99", "");
	}

	/**
	 * fsbz为"3"时返回true
	 */
	public static boolean isFsz(BaseBO bo) {
		// Calling equals on the literal keeps a null or missing fsbz from throwing.
		return "3".equals(ReflectUtil.getAttributeValue(bo, "fsbz"));
	}

	/**
	 * 将证件类型转为OCR证件类型
	 */
	public static int getOcrZjlx(String lgZjlx) {
		String ocrZjlx = ZJLX_MAP.get(lgZjlx);
		if (Services.isEmpty(ocrZjlx)) {
			ocrZjlx = "2"; // 无对应类型时默认为2
		}
		// Every mapped value is either digits or empty, so this parse succeeds for all current
		// entries.
		return Integer.parseInt(ocrZjlx);
	}
}
