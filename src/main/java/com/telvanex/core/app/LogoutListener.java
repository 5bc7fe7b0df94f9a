/*
 * Callback whose single no-argument method reports that logout handling ended.
 */
package com.telvanex.core.app;

public interface LogoutListener {
	/**
	 * 退出结束处理
	 */
	void finished();
}
