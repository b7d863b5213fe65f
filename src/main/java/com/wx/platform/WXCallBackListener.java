/*
 * The game subclasses this to receive platform results, and must implement every method. Each
 * method matches one platform operation and receives a retCode with a description, except
 * OnNoExitViewListener, which takes no arguments.
 */
package com.wx.platform;

/**
 * The game's receiver of every platform result. Each call carries a numbered result code.
 */
public abstract class WXCallBackListener {
	public abstract void OnInitializeListener(int retCode, String desc);

	public abstract void OnLoginListener(int retCode, String retDesc, String uin,
			String gameName, String packageName, String SDKVer);

	public abstract void OnLogoutListener(int retCode, String retDesc);

	/**
	 * The total and both order ids arrive as text, unparsed.
	 */
	public abstract void OnPayProcessListener(int retCode, String retDesc,
			String productName, String sp_orderId, String total, String cp_orderId);

	public abstract void OnShowDashboardListener(int retCode, String retDesc);

	public abstract void OnSwitchingaccountListener(int retCode, String retDesc);

	public abstract void OnSubmitUserInfoListener(int retCode, String retDesc);

	public abstract void OnOnKeyBackListener(int retCode, String retDesc);

	public abstract void OnExitListener(int retCode, String retDesc);

	public abstract void OnNoExitViewListener();
}
