package com.velverel.plugin.helper;

import android.util.Log;

/**
 * The plugin layer's log, written to logcat.
 */
public class MoYuLog {
    private static final String TAG = "MoYuLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
