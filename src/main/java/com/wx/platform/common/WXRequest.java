/*
 * Builds signed form parameters and posts them to the backend to report a client-side payment,
 * fetch channel configuration, map a channel account to a backend user and create an order. Each
 * request starts from getPublicParameters, which fills device, app, channel, site, time and an MD5
 * sign, then the caller adds its own fields and sends them through WXHttpTask.onRequestPost. An
 * anonymous WXHttpListener parses the JSON reply, checks its "result" field, and turns it into a
 * success or failure call on the caller's listener, using a fixed Chinese message when the body is
 * empty, unparseable or the HTTP call fails.
 */
package com.wx.platform.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;

import com.wx.platform.WXChannelCallBackListener;
import com.wx.platform.WXOrderCallBackListener;
import com.wx.platform.WXUserCallBackListener;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;
import com.wx.platform.utils.WXMD5Utils;
import com.wx.platform.utils.WXProgressUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class WXRequest {

	private static final String TAG = "Play800_WXRequest";
	
	public static void onChannelRequest(Map<String, String> startparames,
			final WXSdkHttpListener listener) {
		final WXHttpTask task = new WXHttpTask();
	}

	/**
	 * 支付成功通知，上报支付结果
	 * 
	 * @param context
	 * @param order_id 订单号
	 */
	public static void onPaySucceed(Activity context, String order_id) {
		WXHttpTask task = new WXHttpTask();
		Map<String, String> parmer = getPublicParameters(context);
		parmer.put("orderid", order_id);

		// Both response callbacks are empty, so the caller is told nothing about whether the
		// server accepted the order id.
		task.onRequestPost(WXConfig.HOST + "/sdk/clientpaysuccess?",
				parmer, new WXHttpListener() {
					public void onResponseSucceed(String result) {

					}

					public void onResponseFailure() {

					}
				});
	}

	/**
	 * 远程获取游戏渠道配置
	 * 
	 * @param context
	 * @param channelParams
	 * @param listener
	 */
	public static void onChannelOrderRequest(final Activity context,
			Map<String, String> channelParams,
			final WXChannelCallBackListener listener) {

		WXHttpTask task = new WXHttpTask();
		Map<String, String> parmer = getPublicParameters(context);
		// Channel entries are put after the public ones, so a channel key equal to a public key
		// such as "sign" or "time" replaces it.
		for (Entry<String, String> entry : channelParams.entrySet()) {
			parmer.put(entry.getKey(), entry.getValue());
		}

		task.onRequestPost(WXConfig.HOST + "/sdk_callback/getchannelother?",
				parmer, new WXHttpListener() {
					public void onResponseSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject json_ = new JSONObject(result);
								// data is read before result is checked, so a reply without a data
								// object throws and ends in the generic failure even when result
								// is 0.
								JSONObject data = json_.getJSONObject("data");
								if (json_.getInt("result") == 0) {
									// 将 data 中的所有字段原样返回
									Map<String, String> keyValue = new HashMap<String, String>();
									// Every field of data is copied as a string; getString coerces
									// numbers, so {"appid":123} arrives as "123".
									Iterator<String> keys = data.keys();
									while (keys.hasNext()) {
										String key = keys.next();
										keyValue.put(key, data.getString(key));
									}
									listener.orderSuccess(keyValue);
									return;
								}
								// Any non-zero result uses the server's msg from data as the
								// failure text.
								listener.orderFailure(data.getString("msg"));
							} catch (JSONException e) {
								e.printStackTrace();
								listener.orderFailure("请求异常");
							}
						} else {
							listener.orderFailure("请求异常");
						}
					}

					public void onResponseFailure() {
						listener.orderFailure("请求失败");
					}
				});
	}

	public static void onUserRequest(final Activity context,String uid,String userName,
			final WXUserCallBackListener listener) {
		WXHttpTask task = new WXHttpTask();
		Map<String, String> parmer = getPublicParameters(context);
		parmer.put("channelUid", uid);
		parmer.put("channelUserName", userName);

		task.onRequestPost(WXConfig.HOST + "/sdk/createChannelUser?", parmer,
				new WXHttpListener() {
					public void onResponseSucceed(String result) {
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject json_ = new JSONObject(result);
								JSONObject data = json_.getJSONObject("data");
								// On success the uid and channelUserName in data are the backend's
								// identifiers, and those are what loginSuccess receives.
								if (json_.getInt("result") == 0) {
									String p8Uid = data.getString("uid");
									String p8UserName = data.getString("channelUserName");
									listener.loginSuccess(p8Uid, p8UserName);
								} else {
									Log.e(TAG, "onUserRequest errorcode :" + data.getString("errorcode"));
									Log.e(TAG, "onUserRequest msg :" + data.getString("msg"));
									listener.loginFailure(data.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								listener.loginFailure("请求异常");
							}
						} else {
							listener.loginFailure("请求异常");
						}
					}

					public void onResponseFailure() {
						listener.loginFailure("请求异常");
					}
				});
	}

	public static void onCreateOrderRequest(final Activity activity,
			String p8_uid, String p8_username, WXPayInfo wxInfo, int gold,
			final WXOrderCallBackListener mListener) {
		WXHttpTask task = new WXHttpTask();

		Map<String, String> parmer = getPublicParameters(activity);
		parmer.put("orderId", wxInfo.getOrderId());
		parmer.put("serverId", wxInfo.getServerId());
		parmer.put("extraInfo", wxInfo.getExtraInfo());
		parmer.put("roleId", wxInfo.getRoleId());
		parmer.put("roleName", wxInfo.getRoleName());
		parmer.put("grade", wxInfo.getGrade());
		// gold is sent unchanged as a decimal string, so 600 becomes "600".
		parmer.put("amount", gold + "");
		parmer.put("subject", wxInfo.getSubject());
		parmer.put("desc", wxInfo.getDesc());
		parmer.put("productDesc", wxInfo.getProductDesc());
		parmer.put("productName", wxInfo.getProductName());
		// Putting the literal first means a null platform id simply skips android_site.
		if ("p8".equals(WXUser.gPlatformId)) {
			parmer.put("android_site", WXUser.WX_GameName);
		}
		parmer.put("channel", WXConfig.getChannelID());
		parmer.put("uid", p8_uid);
		parmer.put("username", p8_username);

		// The dialog is shown before posting and has to be dismissed on every path: finally covers
		// the success callback, parse errors included, and onResponseFailure dismisses it itself.
		final ProgressDialog dialogOrder = WXProgressUtil.show(activity, "Play800",
				"正在创建订单！");

		task.onRequestPost(WXConfig.HOST + "/sdk/createorder?", parmer,
				new WXHttpListener() {
					public void onResponseSucceed(String result) {
						try {

							// With an empty body neither order callback runs; only the dialog is
							// dismissed.
							if (!TextUtils.isEmpty(result)) {
								JSONObject json_ = new JSONObject(result);
								Log.e(TAG,"创建订单 :"+json_.toString());

								// result is read with getString, so an integer 0 from the server
								// still equals "0".
								if (json_ != null
										&& "0".equals(json_
												.getString("result"))) {
									mListener.orderSuccess();
								} else {
									mListener.orderFailure("创建订单失败");
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
							mListener.orderFailure("请求失败");
						} finally {
							WXProgressUtil.dismiss(dialogOrder);
						}

					}

					public void onResponseFailure() {
						WXProgressUtil.dismiss(dialogOrder);
						mListener.orderFailure("请求失败");
					}
				});

	}

	/**
	 * Returns a new mutable map on each call, so callers can add fields without touching other
	 * requests. udid and adid carry the same device id. The sign is the lowercase MD5 of site,
	 * then time, then key joined as text; for site "s1", time 1234567890 and key "k" the hashed
	 * text is "s11234567890k".
	 */
	static Map<String, String> getPublicParameters(Activity activity) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("udid", WXConfig.getDeviceID(activity));
		parameters.put("adid", WXConfig.getDeviceID(activity));
		parameters.put("aid", WXUser.play800_aid);
		parameters.put("channelid", WXConfig.getChannelID());

		// Integer division drops the milliseconds: 1234567890123 becomes 1234567890, and this same
		// value is sent as time.
		long time = System.currentTimeMillis() / 1000;
		parameters.put("site", WXUser.play800_site);
		parameters.put(
				"sign",
				WXMD5Utils.MD5(WXUser.play800_site + time + WXUser.play800_key)
						.toLowerCase());
		parameters.put("time", time + "");

		return parameters;
	}
}
