/*
 * Holds the app's settings: id, key, screen orientation and server id.
 */
package com.wx.platform.model;

/**
 * The app's platform settings, read from the manifest by WXHelper.getInitParam. Orientation 0 is landscape.
 */
public class WXSetting {
	private String appId;
	private String appKey;
	/**
	 * An int that is 0 until set, which under the orientation rule means landscape, so a setting
	 * that was never set reads as landscape.
	 */
	private int screenOrientation;
	private String serverId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
