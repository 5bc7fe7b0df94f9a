package com.telvanex.core.exception;

/**
 * 会话超时: the server answered with the header sessionTimeout: true or with the timeout text.
 */
public class SessionTimeOutException extends Exception {

	public SessionTimeOutException() {
		super("会话超时，请重新登录！");
	}
}
