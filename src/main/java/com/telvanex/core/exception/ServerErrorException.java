package com.telvanex.core.exception;

/**
 * 服务端错误: the reply held a top-level "exception" key; its text is the message.
 */
public class ServerErrorException extends Exception {

	public ServerErrorException(String message) {
		super(message);
	}
}
