package com.wx.platform.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the user JSON handed to the game on login: the platform user's "id" and "username", with
 * the channel's login data under "data".
 */
public class WXGetUserInfoJsonUtils {
	private static WXGetUserInfoJsonUtils instance = new WXGetUserInfoJsonUtils();

	public static WXGetUserInfoJsonUtils getInstance() {
		return instance;
	}

	public String Play800_UserInfo_ThirdParty_Processor(String uid, String userName) {
		try {
			return new JSONObject().put("id", uid).put("username", userName)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String Mosaic_return(String raw, String channelData) {
		try {
			return new JSONObject(raw).put("data", new JSONObject(channelData))
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
