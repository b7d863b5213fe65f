/*
 * A single, eagerly created facade that passes each call of the game straight to WXControlCenter.
 * It looks up the control center on every call and keeps no state of its own. The lifecycle
 * methods mirror the Activity callbacks of the same names and pass their arguments on unchanged.
 */
package com.wx.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;

/**
 * The platform facade the game calls. Each call goes to the WXControlCenter method of that name.
 */
public class WXCommPlatform {
	/**
	 * Created when the class loads. The private constructor below stops any other instance from
	 * being made.
	 */
	private static WXCommPlatform instance = new WXCommPlatform();

	private WXCommPlatform() {
	}

	public static WXCommPlatform getInstance() {
		return instance;
	}

	/**
	 * The control center is fetched on each call and not cached, so this class never holds a
	 * reference to it.
	 */
	private WXControlCenter center() {
		return WXControlCenter.getInstance();
	}

	/**
	 * The call goes to the center's method as it is spelled there, inital.
	 */
	public void initialize(Activity ctx, WXSetting appinfo, WXCallBackListener listener) {
		center().inital(ctx, appinfo, listener);
	}

	public void showLoginView(Activity ctx, String extinfo) {
		center().showLoginView(ctx, extinfo);
	}

	/**
	 * The amount is a separate argument because WXPayInfo has no amount field. It is passed on
	 * unchanged, with no check of its sign or range.
	 */
	public void showChargePage(Activity ctx, WXPayInfo payInfo, int amount) {
		center().showChargePage(ctx, payInfo, amount);
	}

	public void onLogout(Activity ctx) {
		center().onLogout(ctx);
	}

	public void onSubmitUserInfo(Activity ctx, SubmitData data) {
		center().onSubmitUserInfo(ctx, data);
	}

	public void onExit(Activity ctx) {
		center().onExit(ctx);
	}

	/**
	 * The methods from here on each mirror the Activity callback of the same name and take the
	 * activity that is running it.
	 */
	public void onCreate(Activity act) {
		center().onCreate(act);
	}

	public void onStart(Activity act) {
		center().onStart(act);
	}

	public void onRestart(Activity act) {
		center().onRestart(act);
	}

	public void onResume(Activity act) {
		center().onResume(act);
	}

	public void onPause(Activity act) {
		center().onPause(act);
	}

	public void onStop(Activity act) {
		center().onStop(act);
	}

	public void onDestroy(Activity act) {
		center().onDestroy(act);
	}

	public void onNewIntent(Activity act, Intent intent) {
		center().onNewIntent(act, intent);
	}

	public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		center().onActivityResult(act, requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Activity act, Configuration config) {
		center().onConfigurationChanged(act, config);
	}

	public void onSaveInstanceState(Activity act, Bundle outState) {
		center().onSaveInstanceState(act, outState);
	}

	public void onRestoreInstanceState(Activity act, Bundle savedInstanceState) {
		center().onRestoreInstanceState(act, savedInstanceState);
	}

	/**
	 * The permissions and grantResults arrays are passed on as they are, with no check that their
	 * lengths match.
	 */
	public void onRequestPermissionsResult(Activity act, int requestCode,
			String[] permissions, int[] grantResults) {
		center().onRequestPermissionsResult(act, requestCode, permissions, grantResults);
	}
}
