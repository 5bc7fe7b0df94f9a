package com.telvanex.core.exception;

/**
 * 未经授权: the server refused the request with the header unauthorized: true.
 */
public class UnauthorizedException extends Exception {

	public UnauthorizedException() {
		super("未经授权的访问");
	}
}
