package com.wx.platform.common;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import org.apache.http.client.utils.URLEncodedUtils;

/**
 * The platform server's address and the shared request fields. HOST and the channel id come from
 * the manifest, through WXHelper.getInitParam.
 */
public class WXConfig {
	public static String HOST;
	private static String channelID;

	public static String getChannelID() {
		return channelID;
	}

	public static void setChannelID(String id) {
		channelID = id;
	}

	public static String getDeviceID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/** The shared fields of every request, as a query string. */
	public static String getParameter(Activity activity) {
		return URLEncodedUtils.format(
				WXHttpTask.toPairs(WXRequest.getPublicParameters(activity)),
				"UTF-8");
	}

	public static int getDrawableResourceId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}
}
