package com.wx.platform;

/**
 * Outcome of the platform user exchange: the platform uid and name, or the server's message.
 */
public interface WXUserCallBackListener {
	public void loginSuccess(String uid, String userName);
	public void loginFailure(String msg);
}
