package com.zh.android.coz2;

import com.velverel.lib.VelverelActivity;
import com.velverel.plugin.PluginUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the game's native side: shadows of the two native methods record what the game receives,
 * as "result requestCode code msg" and "event type code msg".
 */
public class Game {
    public static final List<String> received = new CopyOnWriteArrayList<String>();

    @Implements(PluginUtils.class)
    public static class Results {
        @Implementation
        protected static void onPluginResult(int requestCode, int code, String msg) {
            received.add("result " + requestCode + " " + code + " " + msg);
        }
    }

    @Implements(VelverelActivity.class)
    public static class Events extends ShadowActivity {
        @Implementation
        protected static void sendEvent(int type, int code, String msg) {
            received.add("event " + type + " " + code + " " + msg);
        }
    }
}
