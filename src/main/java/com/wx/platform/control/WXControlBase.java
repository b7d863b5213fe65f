/*
 * Base for channel adapters that sit between a game and a channel SDK. initSDK stores the
 * activity, settings and callback listener, then shows an optional splash overlay; the subclass's
 * initStart runs only after that overlay is removed, or at once when there is no splash drawable.
 * showChargePage needs a login token in the static mTokenInfo, asks the server to create an order,
 * and calls the subclass's payStart only when the server answers with result "0". Most other entry
 * points either do nothing or answer the static listener with a default result code, so a subclass
 * overrides only what its channel supports.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wx.appserver.WXInfoListener;
import com.wx.appserver.WXTokenInfo;
import com.wx.appserver.WX_Create_Order;
import com.wx.appserver.WX_Pay_OraderInfo;
import com.wx.platform.WXCallBackListener;
import com.wx.platform.common.WXConfig;
import com.wx.platform.common.WXSdkHttpListener;
import com.wx.platform.common.WXSdkHttpTask;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.wx.platform.utils.WXHelper;
import com.wx.platform.utils.WXProgressUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WXControlBase {
	protected Activity currentActivity;
	protected final static String TAG = "WXGeneral";
	protected WXSetting wxInfo;
	protected WXPayInfo payInfo;
	/**
	 * Result codes sent through OnPayProcessListener; the not-logged-in case uses a literal 14 in
	 * check_login instead.
	 */
	protected static final int PAY_SUCCESS = 12;
	protected static final int PAY_FAILED = 13;
	/**
	 * Token of the logged-in user, shared by every instance; null means not logged in, which
	 * check_login tests before any order is built and onLogout sets again.
	 */
	public static WXTokenInfo mTokenInfo = null;
	/**
	 * Static, so the listener from the latest initSDK call serves every instance, including the
	 * callback that fires after the splash delay.
	 */
	protected static WXCallBackListener listener;
	protected boolean isLogout = false;

	public void initSDK(Activity activity, WXSetting appInfo,
			WXCallBackListener listener) {
		// These must be set before ChannelSplash runs, because its no-splash branch and the
		// delayed splash task both pass these fields to initStart; the listener assignment writes
		// the static field.
		currentActivity = activity;
		wxInfo = appInfo;
		this.listener = listener;
		ChannelSplash(activity);
	}

	public abstract void initStart(Activity activity, WXSetting appInfo,
			WXCallBackListener listener);

	public void showLoginView(Activity ctx, String extraInfo) {
		loginStart(ctx, extraInfo);
	}

	public abstract void loginStart(Activity ctx, String extraInfo);

	public void showChargePage(Activity ctx, WXPayInfo payInfo, int amount) {
		// Kept for subclasses; the order is built from the payInfo argument, and payStart runs
		// later from the order callback, not from here.
		this.payInfo = payInfo;
		createOrder(ctx, payInfo, amount, mTokenInfo,
				WXConfig.getChannelID());
	}

	public abstract void payStart(Activity ctx, WXPayInfo payInfo, int amount);

	/**
	 * Default for channels without a dashboard: reports code 17 with a "not supported on this
	 * channel" message.
	 */
	public void showDashboard(Activity ctx, int nFlag) {
		listener.OnShowDashboardListener(17,
				"默认回调:本渠道暂无此接口使用");
	}

	public void onPausePage(Activity ctx) {
	}

	public void onCreateToolBar(Activity ctx, int place) {
	}

	public void onToolShow(Activity ctx, double x, double y) {
	}

	public void onToolHide(Activity ctx) {
	}

	public void onToolRecycle(Activity ctx) {
	}

	public void onSwitchingaccount(Activity ctx) {
		listener.OnSwitchingaccountListener(
				18, "");
	}

	/**
	 * Clearing the shared token makes later charge attempts fail the login check until a new token
	 * is stored.
	 */
	public void onLogout(Activity ctx) {
		mTokenInfo = null;
		listener.OnLogoutListener(10, "默认回调：注销账户成功");
	}

	public void onKeyBack(Activity ctx) {
		listener.OnOnKeyBackListener(23,
				"默认回调：返回键调用成功");
	}

	public void onSubmitUserInfo(Activity ctx, SubmitData data) {
		listener.OnSubmitUserInfoListener(21,
				"默认回调:本渠道暂无此接口使用");
	}

	public void onExit(Activity ctx) {
		listener.OnNoExitViewListener();
	}

	public void onCreate(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onNewIntent(Activity activity, Intent intent) {
	}

	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Activity activity, Configuration config) {
	}

	public void onSaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
	}

	/**
	 * A positive id means a drawable named channelsplash exists. initStart runs once either way:
	 * at once when there is no splash, or after the splash delay. ctx must be an Activity because
	 * of the casts, and the window is kept awake in both cases.
	 */
	public void ChannelSplash(Context ctx) {

		int ChannelSplashID = WXConfig.getDrawableResourceId(ctx,
				"channelsplash");
		if (ChannelSplashID > 0) {

			setFirstSplash(ctx, ChannelSplashID);

		} else {

			WXHelper.getInstance(ctx).e(TAG,
					"not channelsplash,ignore this log");
			initStart(currentActivity, wxInfo, listener);
		}
		((Activity) ctx).getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Held as a field so the delayed task removes the same overlay it added.
	 */
	LinearLayout linearLayout;

	void setFirstSplash(Context context, int channelsplashId) {
		linearLayout = new LinearLayout(context);

		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		linearLayout.setGravity(Gravity.CENTER);

		// Display time in milliseconds. The ChannelSplashTime meta-data replaces it only when that
		// value is all digits, so "3500" gives 3.5 s while "3.5s" keeps 2000.
		int SplashTime = 2000;

		String color = WXHelper.getMetaDataValue(context,
						"ChannelSplashBackgroundColor");

		String MetaDataSplashTime = WXHelper.getMetaDataValue(context,
				"ChannelSplashTime");
		if (MetaDataSplashTime != null) {
			Pattern pattern = Pattern.compile("^[0-9]+$");
			Matcher isNum = pattern.matcher(MetaDataSplashTime);
			if (isNum.find()) {
				SplashTime = Integer.valueOf(MetaDataSplashTime);
			}

		}

		if (color != null) {

			// The meta-data colour is given without '#', so FF0000 becomes #FF0000.
			linearLayout.setBackgroundColor(Color.parseColor("#" + color));
		}

		final WindowManager mWm;

		DisplayMetrics dm = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		Resources r = context.getResources();
		// The resource is decoded here only to read the image's pixel size; the ImageView loads it
		// again from the id.
		InputStream is = r.openRawResource(channelsplashId);
		BitmapDrawable bmpDraw = new BitmapDrawable(is);
		Bitmap bmp = bmpDraw.getBitmap();
		int splashWidth = bmp.getWidth();
		int splashHeight = bmp.getHeight();
		try {
			is.close();
		} catch (IOException e) {
		}

		ImageView imageView = new ImageView(context);
		imageView.setVisibility(View.VISIBLE);
		imageView.setImageResource(channelsplashId);

		int SW = 0; // x
		int SH = 0; // y
		// Orient the screen size the same way as the splash image; a square one is taken as
		// landscape
		if (splashWidth < splashHeight) {
			SW = Math.min(dm.widthPixels, dm.heightPixels);
			SH = Math.max(dm.widthPixels, dm.heightPixels);
		} else {
			SW = Math.max(dm.widthPixels, dm.heightPixels);
			SH = Math.min(dm.widthPixels, dm.heightPixels);
		}
		// The image keeps its own size only when it is smaller than the oriented screen on both
		// axes; otherwise the view fills the screen and CENTER_INSIDE scales the image down,
		// keeping its aspect. Example on a 1080x1920 screen: a 1280x720 image gives SW=1920,
		// SH=1080, and since 1280<1920 and 720<1080 it keeps 1280x720.
		if (splashWidth < SW && splashHeight < SH) {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(splashWidth,
					splashHeight));
		} else {
			imageView.setLayoutParams(new ViewGroup.LayoutParams(SW, SH));
		}

		mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

		mParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		linearLayout.addView(imageView);

		// The overlay goes into the window manager directly, above the activity's own content,
		// with the full-screen flag set.
		mWm.addView(linearLayout, mParams);

		Handler handler = new Handler();

		// After SplashTime ms, on the thread that created the Handler, the overlay is removed and
		// initialization continues.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mWm.removeView(linearLayout);
				initStart(currentActivity, wxInfo, listener);
			}
		}, SplashTime);
	}

	/**
	 * The request combines the game's pay info, the amount as text, and the logged-in user's name
	 * and id, and is sent with the channel id. Nothing is sent when check_login returns true,
	 * because that call has already reported code 14.
	 */
	private void createOrder(final Activity context, final WXPayInfo payInfo,
			final int amount, WXTokenInfo mTokenInfo, String channel) {

		if (!check_login(payInfo)) {
			WX_Pay_OraderInfo info = new WX_Pay_OraderInfo();
			info.setUsername(mTokenInfo.getName());
			info.setOrderId(payInfo.getOrderId());
			info.setServerId(payInfo.getServerId());
			info.setExtraInfo(payInfo.getExtraInfo());
			info.setRoleId(payInfo.getRoleId());
			info.setRoleName(payInfo.getRoleName());
			info.setGrade(payInfo.getGrade());
			info.setAmount(amount + "");
			info.setSubject(payInfo.getSubject());
			info.setDesc(payInfo.getDesc());
			info.setProductDesc(payInfo.getProductDesc());
			info.setProductName(payInfo.getProductName());
			info.setUid(mTokenInfo.getId());

			WX_Create_Order order = new WX_Create_Order(context);
			final ProgressDialog dialogOrder = WXProgressUtil.show(context,
					"GameSdk", "正在创建订单！");

			order.CreateOrader(info, mTokenInfo, new WXInfoListener() {

						@Override
						public void onGotOraderInfo(String jsoninfo) {
							// An empty reply becomes result 404, so it takes the failure branch
							// below instead of failing to parse.
							if (TextUtils.isEmpty(jsoninfo)) {
								jsoninfo = "{\"result\":404}";
							}
							try {
								JSONObject object = new JSONObject(jsoninfo);
								Log.i("WXGeneral", "创建订单 :" + object.toString());
								// Only a result of exactly "0" counts as success; the progress
								// dialog is closed on every path before the next step.
								if (object != null
										&& "0".equals(object
												.getString("result"))) {

									WXProgressUtil.dismiss(dialogOrder);
									Log.i("WXGeneral", "创建订单成功");
									// Hands over to the subclass's channel payment with the same
									// pay info and amount.
									payStart(context, payInfo, amount);

								} else {

									WXProgressUtil.dismiss(dialogOrder);
									android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(
											context);

									WXHelper.getInstance(context).e(TAG,
											"创建订单失败");
									ab.setMessage("创建订单失败");
									ab.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Failure is reported with PAY_FAILED (13), and only
													// once the user confirms the dialog. It carries the
													// game's order id and server id.
													listener.OnPayProcessListener(
															PAY_FAILED, "创建订单失败",
															payInfo.getOrderId(),
															payInfo.getServerId(),
															"", "");
												}
											});
									ab.show();
								}
							} catch (JSONException e) {
								// A reply that cannot be parsed, or that lacks a result key,
								// reports PAY_FAILED at once, without showing a dialog.
								e.printStackTrace();
								WXProgressUtil.dismiss(dialogOrder);
								listener.OnPayProcessListener(PAY_FAILED, "创建订单失败",
										payInfo.getOrderId(), payInfo.getServerId(), "", "");
							}

						}

						@Override
						public void onGotTokenInfo(WXTokenInfo tokenInfo) {
						}
					}, channel);
		}
	}

	/**
	 * Posts the game order id as the orderid form field to the clientpaysuccess endpoint on
	 * WXConfig.HOST, with WXConfig's query parameters appended; both response callbacks do
	 * nothing.
	 */
	protected void PayHandler(Activity context, final WXPayInfo payInfo) {
		Log.i(TAG, payInfo.getOrderId());
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair() {
			@Override
			public String getValue() {
				return payInfo.getOrderId();
			}

			@Override
			public String getName() {
				return "orderid";
			}
		});
		WXSdkHttpTask task = new WXSdkHttpTask(context);

		String url = WXConfig.HOST + "/sdk/clientpaysuccess?"
				+ WXConfig.getParameter(context);
		task.doPost(new WXSdkHttpListener() {
			@Override
			public void onResponse(String response) {
			}

			@Override
			public void onCancelled() {
			}
		}, list, url);
	}

	/**
	 * Returns true when there is no login token, after reporting code 14 with the order and server
	 * ids; returns false when a token is present. An exception thrown by the listener is
	 * swallowed, and the result stays true.
	 */
	public boolean check_login(WXPayInfo payInfo) {
		boolean payflag = true;
		try {
			if (mTokenInfo == null) {
				listener.OnPayProcessListener(14,
						"未登录", payInfo.getOrderId(), payInfo.getServerId(),
						"", "");
			} else {
				payflag = false;
			}
		} catch (Exception e) {
		}
		return payflag;
	}

}
