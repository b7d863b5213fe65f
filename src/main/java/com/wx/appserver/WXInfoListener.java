package com.wx.appserver;

/**
 * Receives the server's order reply, which is null when the request was cancelled.
 */
public interface WXInfoListener {
	public void onGotOraderInfo(String jsoninfo);
	public void onGotTokenInfo(WXTokenInfo tokenInfo);
}
