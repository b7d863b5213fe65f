package com.wx.platform.model;

/**
 * The app's platform account settings, filled from the manifest by WXHelper.getInitParam.
 */
public class WXUser {
	public static String gPlatformId;
	public static String play800_aid;
	public static String play800_site;
	public static String play800_key;
	public static String WX_GameName;
}
