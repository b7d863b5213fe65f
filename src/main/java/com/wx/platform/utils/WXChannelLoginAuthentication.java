package com.wx.platform.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the channel's login data that goes to the game with the platform user.
 */
public class WXChannelLoginAuthentication {
	private static WXChannelLoginAuthentication instance = new WXChannelLoginAuthentication();

	public static WXChannelLoginAuthentication getInstance() {
		return instance;
	}

	/** The Quick channel's login data as JSON: channel uid, token and SDK version. */
	public String getRAW_Quick(String uid, String token, String sdkVersion) {
		try {
			return new JSONObject().put("uid", uid).put("token", token)
					.put("sdkVersion", sdkVersion).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
