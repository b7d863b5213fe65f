/*
 * Callbacks for an order's outcome: success carries no data, failure carries an error text.
 */
package com.wx.platform;

public interface WXOrderCallBackListener {
	public void orderSuccess();
	public void orderFailure(String error);
}
