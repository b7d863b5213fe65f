/*
 * Single entry point the game calls; each request is forwarded to WXPlay800DataProxy and to
 * QuickControlCenter. The SDK calls (init, login, pay, dashboard, toolbar, account, logout, exit)
 * are forwarded only when WXUser.gPlatformId equals "quick" and do nothing otherwise, while the
 * activity lifecycle calls are forwarded with no such check. In most calls the proxy gets only the
 * activity, while QuickControlCenter gets every argument.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wx.platform.WXCallBackListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;
import com.wx.platform.utils.WXPlay800DataProxy;

public class WXControlCenter {
	private WXControlCenter() {
	}

	private static WXControlCenter instance = null;

	/**
	 * Lazily created singleton; the second null check inside the lock stops two threads that race
	 * on the first call from each creating an instance.
	 */
	public static WXControlCenter getInstance() {
		if (instance == null) {

			synchronized (WXControlCenter.class) {
				if (instance == null) {
					instance = new WXControlCenter();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param ctx
	 * @param appinfo
	 * @param listener
	 */
	public void inital(Activity ctx, WXSetting appinfo,
			WXCallBackListener listener) {
		// Here QuickControlCenter is initialized before the data proxy, the reverse of the order
		// the other forwarding calls use; any other platform id leaves both uninitialized.
		if ("quick".equals(WXUser.gPlatformId)) {

			QuickControlCenter.getInstance().initSDK(ctx, appinfo, listener);
			initdata(ctx);
		}
	}

	/**
	 * The proxy's two setup calls run in this order, once for each inital call made on the quick
	 * platform.
	 */
	private void initdata(Activity act) {
		WXPlay800DataProxy.getInstance().initSDK(act);
		WXPlay800DataProxy.getInstance().initialize(act);
	}

	/**
	 * 显示登陆界面
	 * 
	 * @param ctx
	 *            当前Activity
	 * @param extinfo
	 *            扩展信息
	 */
	public void showLoginView(Activity ctx, String extinfo) {
		if ("quick".equals(WXUser.gPlatformId)) {
			// The proxy is told first, then the channel login view is shown with the extra info.
			WXPlay800DataProxy.getInstance().showLoginView(ctx);
			QuickControlCenter.getInstance().showLoginView(ctx, extinfo);

		}
	}

	/**
	 * 支付接口
	 * 
	 * @param ctx
	 *            当前Activity
	 * @param payInfo
	 *            支付信息
	 * @param amount
	 *            消费金额
	 */
	public void showChargePage(Activity ctx, WXPayInfo payInfo, int amount) {
		if ("quick".equals(WXUser.gPlatformId)) {
			// The proxy sees only the pay info; the amount goes to QuickControlCenter alone, where
			// the order is created before the channel payment.
			WXPlay800DataProxy.getInstance().showChargePage(ctx, payInfo);
			QuickControlCenter.getInstance()
					.showChargePage(ctx, payInfo, amount);
		}
	}

	/**
	 * 首页界面
	 * 
	 * @param ctx
	 *            当前Activity
	 */
	public void showDashboard(Activity ctx, int nFlag) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().showDashboard(ctx);
			// The display flag reaches only QuickControlCenter.
			QuickControlCenter.getInstance().showDashboard(ctx, nFlag);
		}
	}

	public void onPausePage(Activity ctx) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().onPausePage(ctx);
			QuickControlCenter.getInstance().onPausePage(ctx);
		}
	}

	public void onCreateToolBar(Activity ctx, int place) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().onCreateToolBar(ctx);
			QuickControlCenter.getInstance().onCreateToolBar(ctx, place);
		}
	}

	public void onToolShow(Activity ctx, double x, double y) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().onToolShow(ctx);
			// The x and y position goes to QuickControlCenter alone.
			QuickControlCenter.getInstance().onToolShow(ctx, x, y);
		}
	}

	public void onToolHide(Activity ctx) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().onToolHide(ctx);
			QuickControlCenter.getInstance().onToolHide(ctx);
		}
	}

	public void onToolRecycle(Activity ctx) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().onToolRecycle(ctx);
			QuickControlCenter.getInstance().onToolRecycle(ctx);
		}
	}

	public void onSwitchingaccount(Activity ctx) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().onSwitchingaccount(ctx);
			QuickControlCenter.getInstance().onSwitchingaccount(ctx);
		}
	}

	public void onLogout(Activity ctx) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().onLogout(ctx);
			QuickControlCenter.getInstance().onLogout(ctx);
		}
	}

	public void onKeyBack(Activity ctx) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().onKeyBack(ctx);
			QuickControlCenter.getInstance().onKeyBack(ctx);
		}
	}

	public void onSubmitUserInfo(Activity ctx, SubmitData data) {
		if ("quick".equals(WXUser.gPlatformId)) {
			// The submitted user data goes to both receivers, unlike most calls here.
			WXPlay800DataProxy.getInstance().onSubmitUserInfo(ctx, data);
			QuickControlCenter.getInstance().onSubmitUserInfo(ctx, data);
		}
	}

	public void onExit(Activity ctx) {
		if ("quick".equals(WXUser.gPlatformId)) {
			WXPlay800DataProxy.getInstance().onExit(ctx);
			QuickControlCenter.getInstance().onExit(ctx);
		}
	}

	/**
	 * Lifecycle forwarding has no platform check, so these calls reach QuickControlCenter even
	 * when gPlatformId is not "quick".
	 */
	public void onCreate(Activity act) {
		WXPlay800DataProxy.getInstance().onCreate(act);
		QuickControlCenter.getInstance().onCreate(act);
	}

	public void onStart(Activity act) {
		WXPlay800DataProxy.getInstance().onStart(act);
		QuickControlCenter.getInstance().onStart(act);
	}

	public void onStop(Activity act) {
		WXPlay800DataProxy.getInstance().onStop(act);
		QuickControlCenter.getInstance().onStop(act);
	}

	public void onDestroy(Activity act) {
		WXPlay800DataProxy.getInstance().onDestroy(act);
		QuickControlCenter.getInstance().onDestroy(act);
	}

	public void onResume(Activity act) {
		WXPlay800DataProxy.getInstance().onResume(act);
		QuickControlCenter.getInstance().onResume(act);
	}

	public void onPause(Activity act) {
		WXPlay800DataProxy.getInstance().onPause(act);
		QuickControlCenter.getInstance().onPause(act);
	}

	public void onRestart(Activity act) {
		WXPlay800DataProxy.getInstance().onRestart(act);
		QuickControlCenter.getInstance().onRestart(act);
	}

	public void onNewIntent(Activity act, Intent intent) {
		// Only the activity reaches the proxy; the intent goes to QuickControlCenter alone.
		WXPlay800DataProxy.getInstance().onNewIntent(act);
		QuickControlCenter.getInstance().onNewIntent(act, intent);
	}

	public void onActivityResult(Activity act, int requestCode, int resultCode,
			Intent data) {
		// Request code, result code and data go only to QuickControlCenter.
		WXPlay800DataProxy.getInstance().onActivityResult(act);
		QuickControlCenter.getInstance().onActivityResult(act, requestCode,
				resultCode, data);
	}

	public void onConfigurationChanged(Activity act, Configuration config) {
		WXPlay800DataProxy.getInstance().onConfigurationChanged(act);
		QuickControlCenter.getInstance().onConfigurationChanged(act, config);
	}

	public void onSaveInstanceState(Activity act, Bundle outState) {
		WXPlay800DataProxy.getInstance().onSaveInstanceState(act);
		QuickControlCenter.getInstance().onSaveInstanceState(act, outState);
	}

	public void onRestoreInstanceState(Activity act, Bundle savedInstanceState) {
		WXPlay800DataProxy.getInstance().onRestoreInstanceState(act);
		QuickControlCenter.getInstance().onRestoreInstanceState(act,
				savedInstanceState);
	}

	public void onRequestPermissionsResult(Activity act, int requestCode,
										   String[] permissions, int[] grantResults) {
		// The permission results go only to QuickControlCenter; the proxy is just told that the
		// callback happened.
		WXPlay800DataProxy.getInstance().onRequestPermissionsResult(act);
		QuickControlCenter.getInstance().onRequestPermissionsResult(act, requestCode, permissions, grantResults);
	}

}
