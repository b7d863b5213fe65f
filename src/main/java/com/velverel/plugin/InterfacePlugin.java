package com.velverel.plugin;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * A plugin of the game. PluginUtils creates each registered plugin by name, sends it the game's
 * commands and configs, and forwards the main activity's lifecycle to it.
 */
public interface InterfacePlugin {
    /** Bit mask of the command funcs this plugin takes: bit n set means func n. */
    int getPluginFunc();

    /** The name that configs for this plugin are addressed to. */
    String getPluginInfo();

    void changeConfigs(JSONObject params);

    void setDebugMode(boolean debug);

    void sendCommand(int requestCode, int func, JSONObject paramers);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onLifeCycle(ActivityLifeCycle lifeCycle, Bundle otherParam);
}
