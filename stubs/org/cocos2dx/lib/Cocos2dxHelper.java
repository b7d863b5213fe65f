/* Stand-in for the cocos2d-x engine's Cocos2dxHelper (outside code, not in this project): this app has no GL thread here, so work meant for it runs on the main looper. */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    private Cocos2dxHelper() {
    }

    public static void runOnGLThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
