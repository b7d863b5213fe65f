package com.wx.platform.common;

/**
 * Answer of a WXHttpTask, on the main thread: the body, or a failure.
 */
public interface WXHttpListener {
	public void onResponseSucceed(String result);
	public void onResponseFailure();
}
