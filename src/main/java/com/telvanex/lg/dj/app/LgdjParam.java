package com.telvanex.lg.dj.app;

import com.telvanex.core.app.AppParam;

/**
 * Shared constants; fsbz and code values are kept as strings.
 */
public class LgdjParam extends AppParam{
	/**应用名称**/
	public static final String APP_NAME = "mlgdj";
	/** 代码类型 - 发送情况 **/
	public static final String DMLX_FSQK = "fsqk";
	/**
	 * LKZT_ZZ and LKZT_LD take the values "1" and "0".
	 */
	public static final String LKZT_ZZ = "1";
	public static final String LKZT_LD = "0";
	/** 类型 - 照片 **/
	public static final String ZPLX_ZJ = "1";
	/** 发送标识 - 没发送 **/
	public static final String FSBZ_WFS = "0";
	/** 发送标识 - 发送成功 **/
	public static final String FSBZ_FSCG = "1";
	/** 发送标识 - 发送失败 **/
	public static final String FSBZ_FSSB = "2";
	/** 发送标识 - 发送中 **/
	public static final String FSBZ_FSZ = "3";
	/** 证件类型 - 身份证 **/
	public static final String ZJLX_SFZ = "11";
	/** 证件类型 - 户口簿 **/
	public static final String ZJLX_HKB = "13";
	/** 证件类型 - 军官证 **/
	public static final String ZJLX_JGZ = "90";
	/** 证件类型 - 警官证 **/
	public static final String ZJLX_JINGGZ = "91";
	/** 证件类型 - 士兵证 **/
	public static final String ZJLX_SBZ = "92";
	/** 证件类型 - 护照 **/
	public static final String ZJLX_HZ = "93";
	/** 证件类型 - 其他 **/
	public static final String ZJLX_QT = "99";
	/** 拍照请求码 **/
	public static final int REQUEST_CODE_TAKE_PHOTO = 2000;
	/**数据库中离线数据标识**/
	public static final String LOCAL_DATA_PREFIX = "_LOCAL";
	
	/**
	 * Not final; set by LgdjAppHelper.init and null until it runs.
	 */
	public static String PHOTO_SAVE_PATH;
	
}
