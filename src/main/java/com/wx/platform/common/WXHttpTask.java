/*
 * Turns a String map into form pairs and posts them through WXSdkHttpTask. Three outcomes are
 * folded into two: a body becomes success, and a null body or a cancellation both become failure.
 */
package com.wx.platform.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form POST of a map, answered on the main thread through WXSdkHttpTask.
 */
public class WXHttpTask {
	public void onRequestPost(String url, Map<String, String> params,
			final WXHttpListener listener) {
		// Each request gets a new task, built with a null context that the constructor ignores.
		// The task is not kept, so nothing here can cancel it.
		new WXSdkHttpTask(null).doPost(new WXSdkHttpListener() {
			public void onResponse(String response) {
				if (response == null) {
					listener.onResponseFailure();
				} else {
					listener.onResponseSucceed(response);
				}
			}

			public void onCancelled() {
				listener.onResponseFailure();
			}
		}, toPairs(params), url);
	}

	/**
	 * Pair order follows the map's iteration order. A null map throws, and a null value becomes a
	 * pair with a null value.
	 */
	static List<NameValuePair> toPairs(Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}
}
