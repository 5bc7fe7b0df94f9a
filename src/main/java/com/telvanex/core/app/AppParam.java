/*
 * Holds constants shared across the app: request and result codes, save-state flags, preference
 * and extra keys, and short service codes paired so that each list code is one above its count
 * code (for example "2" and "1", "8" and "7"). HOST_URL and APP_FILES_PATH are the only non-final
 * fields and stay null until assigned.
 */
package com.telvanex.core.app;

public class AppParam {
	
	/**
	 * 验证（检测）是否已经输入数据，并且当前内容有做了修改（注意：数据库有数据时是修改保存数据，没有数据时是添加保存数）
	 * <p>这种过程中使用这种验证的前提，一定是检测过数据库是否有数据，保存内容是否有做修改，而后给定一个标识。</p>
	 * <p>例如：现在从数据库中获取了一条数据，而后需要修改保存，那么就给一个是否已经保存数据的标识，用来检测出是否有数据。</p>
	 * <p>例如：例如：现在从数据库中没有获取到一条数据，而后需要添加保存，那么就给一个是否已有添加保存数据的标识（与前句相对的标识），用来检测出是否有数据。</p>
	 * <p>例如：例如：现在从当前对象（或类）中的属性值与当前界面中数据不一样，那么就给一个是否有更新数据的标识，用来检测数据有做了修改。</p>
	 */
	public static final int ADD_HAVENOT_SAVE = 8;
	/**
	 * Counterpart to ADD_HAVENOT_SAVE (8); the two flags only need distinct values.
	 */
	public static final int ADD_HAVE_SAVE = 9;
	/**
	 * 请求码-调用拍照
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE = 1002;
	/**
	 * 请求码-已携码列表数据 
	 */
	public static final int REQUEST_CODE_CODELIST = 1001;
	/**
	 * 请求码-打开蓝牙
	 */
	public static final int REQUEST_CODE_ENABLE_BT = 1003;
	/**
	 * 请求码-蓝牙设置
	 */
	public static final int REQUEST_CODE_BLUETOOTH_SETTINGS = 1004;
	/**
	 * 请求码-照相/拍摄 身份证照片
	 */
	public static final int REQUEST_CODE_TAKE_SFZ_PHOTO = 2001;
	/**
	 * 请求码-照相/拍摄 人员照片
	 */
	public static final int REQUEST_CODE_TAKE_RY_PHOTO = 2002;
	/**
	 * 请求码-扫码
	 */
	public static final int REQUEST_CODE_TAKE_EWM = 2003;
	/**
	 * 请求码-采集二维码
	 */
	public static final int REQUEST_CODE_GATHER_EWM = 2005;
	/**
	 * <p>
	 * 蓝牙设备的名称<br/>
	 * 用于列表选择
	 * </p>
	 */
	public static final String BLUETOOTH_DEV_NAME = "linvor";
	/**
	 * 调用系统拍照时使用的图片文件名
	 */
	public static final String PHOTO_FILENAME = "camera.jpg";
	/**
	 * 请求码-下载本地地图
	 */
	public static final int REQUEST_CODE_MAPDOWNLOAD = 1005;
	/**
	 * 结果应答码-地图下载
	 */
	public static final int RESULT_CODE_MAPDOWNLOAD = 1001;
	/**
	 * <p><b>默认的App名称</b></p>
	 */
	public static final String DEFAULT_APP_NAME = "zjjcntapp";
	/**服务器根地址*/
	public static String HOST_URL;
	/**
	 * 应用程序数据目录
	 */
	public static String APP_FILES_PATH;
	/**
	 * 存储一些公用的数据
	 */
	public final static String APP_CONFIG_DATA_STORE = "appConfigDataStore";
	/**
	 * <p><b>数据组的ID</b></p>
	 * <p>String COMBO_ID = "_comboId";</p>
	 */
	public static final String EXTRA_KEY_COMBO_ID = "_comboId";
	/**
	 * 返回<b>服务统计</b>短服务代码
	 */
	public static final String ACTION_FWT_DM_GG = "2";
	/**
	 * 根据短服务代码统计
	 */
	public static final String ACTION_FWT_DM_GG_COUNT = "1";
	/**
	 * 返回<b>行政区划</b>短服务代码
	 */
	public static final String ACTION_FWT_DM_XZQH = "4";
	/**
	 * 根据短服务代码统计
	 */
	public static final String ACTION_FWT_DM_XZQH_COUNT = "3";
	/**
	 * 返回<b>派出所</b>短服务代码
	 */
	public static final String ACTION_FWT_DM_PCS = "6";
	/**
	 * 根据短服务代码统计
	 */
	public static final String ACTION_FWT_DM_PCS_COUNT = "5";
	/**
	 * 返回<b>社区警务室</b>短服务代码
	 */
	public static final String ACTION_FWT_DM_SQJWH = "8";
	/**
	 * 根据短服务代码统计
	 */
	public static final String ACTION_FWT_DM_SQJWH_COUNT = "7";
}
