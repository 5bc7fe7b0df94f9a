package com.telvanex.core.app;

/**
 * Constants follow lifecycle order. isAllActivitiesInBackground treats STOP and DESTORY as
 * background.
 */
public enum JcActivityState {
	/**
	 * 创建 onCreate()
	 */
	CREATE,
	/**
	 * 启动 onStart()
	 */
	START,
	/**
	 * 显示重启 onResume()
	 */
	RESUME,
	
	/**
	 * 暂停（Alter时） onPause()
	 */
	PAUSE,
	
	/**
	 * 停止（切换时） onStop()
	 */
	STOP,
	
	/**
	 * 销毁  onDestory()
	 */
	DESTORY;
}
