/*
 * Opens progress dialogs and closes them only while they are showing.
 */
package com.wx.platform.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows and closes the platform's progress dialogs.
 */
public class WXProgressUtil {
	public static ProgressDialog show(Activity activity, String title, String msg) {
		return ProgressDialog.show(activity, title, msg);
	}

	/**
	 * A null dialog, or one already hidden, is ignored, so a second call does nothing.
	 */
	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
