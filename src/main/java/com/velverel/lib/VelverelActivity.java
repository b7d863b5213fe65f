/*
 * Passes each lifecycle callback of this Cocos2d-x main activity on to the plugin registry in
 * PluginUtils, always after the engine's own handling has run. It also declares the native entry
 * point that carries game events into the engine.
 */
package com.velverel.lib;

import android.content.Intent;
import android.os.Bundle;

import com.velverel.plugin.ActivityLifeCycle;
import com.velverel.plugin.PluginUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity. It creates the registered plugins and forwards its lifecycle to them.
 */
public class VelverelActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine is set up first, then PluginUtils stores this activity and builds the
        // plugins. A plugin class registered after this point is not created until the next
        // onCreate.
        super.onCreate(savedInstanceState);
        PluginUtils.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start through Destroy pass a null Bundle; only Create, sent from PluginUtils.onCreate,
        // carries savedInstanceState.
        PluginUtils.getInstance().onLifeCycle(ActivityLifeCycle.Start, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginUtils.getInstance().onLifeCycle(ActivityLifeCycle.Resume, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginUtils.getInstance().onLifeCycle(ActivityLifeCycle.Pause, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PluginUtils.getInstance().onLifeCycle(ActivityLifeCycle.Stop, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The plugin list is kept after Destroy; the next onCreate clears and rebuilds it.
        PluginUtils.getInstance().onLifeCycle(ActivityLifeCycle.Destroy, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every plugin gets every result, whatever its requestCode, so each plugin must skip codes
        // it did not start.
        PluginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** Sends a game event (type, code, msg) into the game's native code. */
    public static native void sendEvent(int type, int code, String msg);
}
