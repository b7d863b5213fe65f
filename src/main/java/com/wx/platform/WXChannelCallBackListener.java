package com.wx.platform;

import java.util.Map;

/**
 * Outcome of a channel request: its data fields as text, or the error.
 */
public interface WXChannelCallBackListener {
	public void orderSuccess(Map<String, String> keyValue);
	public void orderFailure(String error);
}
