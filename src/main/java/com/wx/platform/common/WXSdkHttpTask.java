/*
 * Sends a form POST on a new worker thread and hands the answer to the main thread through a
 * Handler. Cancelling only sets a flag, which is read at delivery time to choose between
 * onCancelled and onResponse.
 */
package com.wx.platform.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * A form POST on a worker thread, answered on the main thread. A cancelled task answers
 * onCancelled instead of onResponse.
 */
public class WXSdkHttpTask {
	/**
	 * Bound to the main looper, so answers arrive on the main thread no matter which thread called
	 * doPost.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because it is written on the caller's thread and read on the main thread.
	 */
	private volatile boolean cancelled = false;

	public WXSdkHttpTask(Context context) {
	}

	public void doPost(final WXSdkHttpListener listener,
			final List<? extends NameValuePair> params, final String url) {
		// Each doPost starts its own thread. The request runs to the end even after cancel; only
		// the delivered callback changes.
		new Thread(new Runnable() {
			public void run() {
				final String response = post(url, params);
				handler.post(new Runnable() {
					public void run() {
						if (cancelled) {
							listener.onCancelled();
						} else {
							listener.onResponse(response);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * mayInterruptIfRunning is ignored. A cancel that comes after the answer was delivered changes
	 * nothing.
	 */
	public void cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
	}

	/** The body of a 2xx answer, or null. */
	private static String post(String url, List<? extends NameValuePair> params) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			int status = response.getStatusLine().getStatusCode();
			// Any status outside 200–299 gives null. For example, a 404 reply is reported exactly
			// like a thrown exception.
			return status >= 200 && status < 300 ? body : null;
		} catch (Exception e) {
			// Every exception, whether network or encoding, becomes null, so the listener cannot
			// tell one kind of failure from another.
			e.printStackTrace();
			return null;
		}
	}
}
