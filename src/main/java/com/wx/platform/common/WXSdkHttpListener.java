package com.wx.platform.common;

/**
 * Answer of a WXSdkHttpTask, on the main thread: the body (null when the request failed), or
 * onCancelled for a cancelled task.
 */
public interface WXSdkHttpListener {
	public void onResponse(String response);
	public void onCancelled();
}
