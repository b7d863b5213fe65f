/*
 * Stands in for the play800 data SDK. Each method writes only its own name to the error log under
 * one tag, through WXHelper. Arguments other than the activity are not read, and the activity is
 * used only to get the WXHelper instance.
 */
package com.wx.platform.utils;

import android.app.Activity;

import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;

/**
 * Reports the game's platform calls to the play800 data SDK. That SDK is not part of this code,
 * so each call is only logged.
 */
public class WXPlay800DataProxy {
	private static final String TAG = "WXPlay800DataProxy";
	/**
	 * Created eagerly when the class loads; the class keeps no other state.
	 */
	private static WXPlay800DataProxy instance = new WXPlay800DataProxy();

	public static WXPlay800DataProxy getInstance() {
		return instance;
	}

	/**
	 * WXHelper keeps the application context from its first getInstance call, so only the first
	 * activity that is passed affects which context it holds.
	 */
	private void report(Activity act, String call) {
		WXHelper.getInstance(act).e(TAG, call);
	}

	public void initSDK(Activity act) {
		report(act, "initSDK");
	}

	public void initialize(Activity act) {
		report(act, "initialize");
	}

	public void showLoginView(Activity act) {
		report(act, "showLoginView");
	}

	/**
	 * payInfo is not read; only the call's name is logged.
	 */
	public void showChargePage(Activity act, WXPayInfo payInfo) {
		report(act, "showChargePage");
	}

	public void showDashboard(Activity act) {
		report(act, "showDashboard");
	}

	public void onPausePage(Activity act) {
		report(act, "onPausePage");
	}

	public void onCreateToolBar(Activity act) {
		report(act, "onCreateToolBar");
	}

	public void onToolShow(Activity act) {
		report(act, "onToolShow");
	}

	public void onToolHide(Activity act) {
		report(act, "onToolHide");
	}

	public void onToolRecycle(Activity act) {
		report(act, "onToolRecycle");
	}

	public void onSwitchingaccount(Activity act) {
		report(act, "onSwitchingaccount");
	}

	public void onLogout(Activity act) {
		report(act, "onLogout");
	}

	public void onKeyBack(Activity act) {
		report(act, "onKeyBack");
	}

	/**
	 * The role data is not read; only the call's name is logged.
	 */
	public void onSubmitUserInfo(Activity act, SubmitData data) {
		report(act, "onSubmitUserInfo");
	}

	public void onExit(Activity act) {
		report(act, "onExit");
	}

	public void onCreate(Activity act) {
		report(act, "onCreate");
	}

	public void onStart(Activity act) {
		report(act, "onStart");
	}

	public void onStop(Activity act) {
		report(act, "onStop");
	}

	public void onDestroy(Activity act) {
		report(act, "onDestroy");
	}

	public void onResume(Activity act) {
		report(act, "onResume");
	}

	public void onPause(Activity act) {
		report(act, "onPause");
	}

	public void onRestart(Activity act) {
		report(act, "onRestart");
	}

	/**
	 * This method and the ones below take only the activity, so intents, request codes, configs
	 * and bundles from WXCommPlatform's matching calls cannot reach this proxy.
	 */
	public void onNewIntent(Activity act) {
		report(act, "onNewIntent");
	}

	public void onActivityResult(Activity act) {
		report(act, "onActivityResult");
	}

	public void onConfigurationChanged(Activity act) {
		report(act, "onConfigurationChanged");
	}

	public void onSaveInstanceState(Activity act) {
		report(act, "onSaveInstanceState");
	}

	public void onRestoreInstanceState(Activity act) {
		report(act, "onRestoreInstanceState");
	}

	public void onRequestPermissionsResult(Activity act) {
		report(act, "onRequestPermissionsResult");
	}
}
