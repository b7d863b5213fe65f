package com.velverel.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velverel.plugin.helper.MoYuLog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the game and its plugins. The main activity registers plugin class names, and its
 * onCreate creates them; the game calls the static sendCommand and changeConfigs, and results go
 * back to the game through onPluginResultAsync.
 */
public class PluginUtils {
    private static PluginUtils instance = null;
    private final Set<String> registered = new LinkedHashSet<String>();
    private final List<InterfacePlugin> plugins = new ArrayList<InterfacePlugin>();
    private Activity mainActivity;

    public static synchronized PluginUtils getInstance() {
        if (instance == null) {
            instance = new PluginUtils();
        }
        return instance;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    /** Registers a plugin class by name, written with '/' or '.' between the parts. */
    public void registerLifeCycle(String className) {
        registered.add(className.replace('/', '.'));
    }

    /**
     * Called from the main activity's onCreate: creates the registered plugins anew and sends them
     * Create. A name with no class is logged and skipped.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mainActivity = activity;
        plugins.clear();
        for (String name : registered) {
            try {
                plugins.add((InterfacePlugin) Class.forName(name).newInstance());
            } catch (Exception e) {
                MoYuLog.i("plugin not created:" + name + " " + e);
            }
        }
        onLifeCycle(ActivityLifeCycle.Create, savedInstanceState);
    }

    public void onLifeCycle(ActivityLifeCycle lifeCycle, Bundle otherParam) {
        for (InterfacePlugin plugin : plugins) {
            plugin.onLifeCycle(lifeCycle, otherParam);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (InterfacePlugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The game's command: goes to each plugin whose getPluginFunc() has bit func set. */
    public static void sendCommand(int requestCode, int func, String params) {
        JSONObject json = toJson(params);
        for (InterfacePlugin plugin : getInstance().plugins) {
            if ((plugin.getPluginFunc() & (1 << func)) != 0) {
                plugin.sendCommand(requestCode, func, json);
            }
        }
    }

    /** The game's config: goes to the plugin whose getPluginInfo() is pluginInfo. */
    public static void changeConfigs(String pluginInfo, String params) {
        JSONObject json = toJson(params);
        for (InterfacePlugin plugin : getInstance().plugins) {
            if (plugin.getPluginInfo().equals(pluginInfo)) {
                plugin.changeConfigs(json);
            }
        }
    }

    /** Hands a command's result to the game on the engine's GL thread. */
    public static void onPluginResultAsync(final int requestCode, final int code, final String msg) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                onPluginResult(requestCode, code, msg);
            }
        });
    }

    private static JSONObject toJson(String params) {
        try {
            return new JSONObject(params == null || params.isEmpty() ? "{}" : params);
        } catch (JSONException e) {
            MoYuLog.i("bad params:" + params);
            return new JSONObject();
        }
    }

    /** The game's native receiver of command results. */
    private static native void onPluginResult(int requestCode, int code, String msg);
}
