/* Stand-in for the channel SDK's Sdk (outside code, not in this project): init, exit and the lifecycle hooks, which only log. */
package com.jiangshiuc;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jiangshiuc.notifier.ExitNotifier;
import com.jiangshiuc.notifier.InitNotifier;

public class Sdk {
    static final String TAG = "ChannelSdk";
    private static final Sdk INSTANCE = new Sdk();

    private Sdk() {
    }

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** Reports through the InitNotifier synchronously, on the caller's thread. */
    public void init(Activity activity, String appId, String appKey) {
        Log.i(TAG, "init");
        InitNotifier notifier = Platform.getInstance().getInitNotifier();
        if (notifier == null) {
            return;
        }
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            notifier.onFailed("appId or appKey empty", "");
        } else {
            notifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        ExitNotifier notifier = Platform.getInstance().getExitNotifier();
        if (notifier != null) {
            notifier.onSuccess();
        }
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
