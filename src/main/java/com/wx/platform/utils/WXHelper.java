package com.wx.platform.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.wx.platform.common.WXConfig;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;

/**
 * Reads the app's settings from the manifest's meta-data, and logs for the platform layer.
 */
public class WXHelper {
	private static WXHelper instance = null;
	private Context context;

	private WXHelper(Context context) {
		this.context = context;
	}

	public static synchronized WXHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WXHelper(context.getApplicationContext());
		}
		return instance;
	}

	public void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Fills WXUser and WXConfig from the meta-data and returns the init settings.
	 */
	public WXSetting getInitParam() {
		WXUser.gPlatformId = getMetaDataValue(context, "wx_platform_id");
		WXUser.play800_site = getMetaDataValue(context, "wx_site");
		WXUser.play800_aid = getMetaDataValue(context, "wx_aid");
		WXUser.play800_key = getMetaDataValue(context, "wx_key");
		WXUser.WX_GameName = getMetaDataValue(context, "wx_game_name");
		WXConfig.HOST = getMetaDataValue(context, "wx_host");
		WXConfig.setChannelID(getMetaDataValue(context, "wx_channel_id"));

		WXSetting setting = new WXSetting();
		setting.setAppId(getMetaDataValue(context, "wx_app_id"));
		setting.setAppKey(getMetaDataValue(context, "wx_app_key"));
		setting.setServerId(getMetaDataValue(context, "wx_server_id"));
		setting.setScreenOrientation(Integer.parseInt(getMetaDataValue(context,
				"wx_screen_orientation")));
		return setting;
	}

	/**
	 * The application's meta-data value under name as text, or null when it has none.
	 */
	public static String getMetaDataValue(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
