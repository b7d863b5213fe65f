/*
 * Checks a login with a server: Login_Verification posts the channel, the JSON data and the stored
 * site as UTF-8 form fields from a new thread, and the outcome reaches the caller's
 * onVerifyCallback through the shared handler. One instance is kept, created on the first
 * getInstance call. The worker puts the callback in a Message together with an internal SUCC or
 * FAIL code, and handleMessage turns that into the callback's own SUCCESS or FAIL. The no-argument
 * Handler binds to the Looper of the thread that creates the instance, so callbacks run on that
 * thread.
 */
package com.wx.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wx.platform.model.WXUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WXLoginVerify {
	private static WXLoginVerify instance = null;
	/**
	 * Internal message codes 0 and 1, separate from the callback's SUCCESS 1 and FAIL 2;
	 * handleMessage maps SUCC to SUCCESS and FAIL to FAIL.
	 */
	protected static final int SUCC = 0;
	protected static final int FAIL = 1;
	
	private WXLoginVerify() {
	
	}
	public static WXLoginVerify getInstance() {
		if (null == instance) {
			synchronized (WXLoginVerify.class) {
				if (null == instance) {
					instance = new WXLoginVerify();
				}
			}
		}
		return instance;
	}

	public interface onVerifyCallback {
		int FAIL = 2;
		int SUCCESS = 1;

		void onCallback(int status);
	}

	public void Login_Verification(Activity activity, final String url,
			final String channel, final String json,
			final onVerifyCallback back) {
		// With a null channel or json the method returns at once and the callback is never called.
		if (channel == null || json == null) {
			return;
		}
		// Read here on the calling thread at call time, not later inside the worker.
		final String site = WXUser.play800_site;
		Thread thread = new Thread() {

			private HttpResponse httpResponse;

			@Override
			public void run() {

				HttpPost httpPost = new HttpPost(url);
				List<NameValuePair> parames = new ArrayList<NameValuePair>();
				parames.add(new NameValuePair() {

					@Override
					public String getName() {
						return "channel";
					}

					@Override
					public String getValue() {
						return channel;
					}
				});
				parames.add(new NameValuePair() {

					@Override
					public String getName() {
						return "data";
					}

					@Override
					public String getValue() {
						return json;
					}
				});
				parames.add(new NameValuePair() {
					@Override
					public String getName() {
						return "site";
					}

					@Override
					public String getValue() {
						return site;
					}
				});
				try {
					// The message is taken before the request so the callback travels with it in
					// whichever branch sends it.
					Message msg= handler.obtainMessage();
					msg.obj = back;
					HttpEntity httpEntity = new UrlEncodedFormEntity(parames,
							HTTP.UTF_8);
					httpPost.setEntity(httpEntity);
					HttpClient httpClient = new DefaultHttpClient();
					httpResponse = httpClient.execute(httpPost);
					// Only a 200 status is parsed; any other status is reported as FAIL.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						HttpEntity responseEntity = httpResponse.getEntity();
						String result = EntityUtils.toString(responseEntity);
						Log.e("测试登录验证接口", result);
						JSONObject jsonObject = new JSONObject(
								result.trim());
						// The outer object's data field is parsed again as JSON; a reply whose
						// data is the text {"msg":"ok"} sends SUCC, and any other msg sends FAIL.
						String dataString = jsonObject.getString("data");
						JSONObject jsonObject2 = new JSONObject(dataString);
						String msgString = jsonObject2.getString("msg");
						if ("ok".equals(msgString)) {
							msg.what = SUCC;
							handler.sendMessage(msg);
						} else {
							msg.what = FAIL;
							handler.sendMessage(msg);
						}
					} else {
						msg.what = FAIL;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg= handler.obtainMessage();
					msg.obj = back;
					msg.what = FAIL;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

			}
		};
		thread.start();
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj holds the callback the worker put there; codes other than SUCC and FAIL fall
			// through the switch without a callback.
			onVerifyCallback back = (onVerifyCallback)msg.obj;
			switch (msg.what) {
			case SUCC:
				back.onCallback(onVerifyCallback.SUCCESS);
				break;
			case FAIL:
				back.onCallback(onVerifyCallback.FAIL);
				break;
			
			}
		};
	};
}
