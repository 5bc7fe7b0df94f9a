/*
 * Reads server signals from Volley responses: a case-insensitive "true" in the sessionTimeout or
 * unauthorized header, or for timeout also a fixed message in the body. A missing header gives
 * null, which equalsIgnoreCase treats as false.
 */
package com.telvanex.core.app;

import com.android.volley.NetworkResponse;

public class RequestHelper {
	public static final String HEADER_SESSION_TIMEOUT = "sessionTimeout";
	public static final String HEADER_UNAUTHORIZED = "unauthorized";

	public static boolean isSessionTimeout(NetworkResponse response, String responseString) {
		//session超时
		String sessionTimeoutHeader = response.headers.get(HEADER_SESSION_TIMEOUT);
		return ("true".equalsIgnoreCase(sessionTimeoutHeader) || 
				responseString.indexOf("会话超时，请重新登录！") >= 0);
	}

	/**
	 * 服务端检测是否合法
	 * @param response
	 * @return
     */
	public static boolean isUnauthorized(NetworkResponse response) {
		//未经过授权
		String unauthorizedHeader = response.headers.get(HEADER_UNAUTHORIZED);
		return "true".equalsIgnoreCase(unauthorizedHeader);
	}
}
