// Stand-in for the Sina Weibo SDK's exception (the SDK is not had here).
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}
}
