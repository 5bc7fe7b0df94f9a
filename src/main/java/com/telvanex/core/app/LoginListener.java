package com.telvanex.core.app;

/**
 * 登录监听器
 *
 */
public interface LoginListener {
	/**
	 * 执行成功
	 */
	void success();
	
	/**
	 * 登录失败
	 * @param message
	 */
	void failure(String message);
	
}
