/*
 * Registers two plugin lifecycle handlers and fetches the shared WXCommPlatform instance, then
 * passes restart, instance-state save and restore, new-intent, configuration-change and
 * permission-result callbacks on to that platform. The platform is always called after the
 * superclass handler has run. The exception is permission results, which go only to the platform.
 */
package com.zh.android.coz2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velverel.lib.VelverelActivity;
import com.velverel.plugin.PluginUtils;
import com.wx.platform.WXCommPlatform;

public class DmwCoz2Activity extends VelverelActivity
{
    private WXCommPlatform wxCommPlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Both registrations happen before super.onCreate, so they are already in place when the
        // base activity's creation logic runs.
        PluginUtils.getInstance().registerLifeCycle("com/velverel/plugin/PluginTalkingData");
        PluginUtils.getInstance().registerLifeCycle("com/velverel/plugin/PluginDmw");

        // Set before super.onCreate, so the field is non-null for every callback that forwards to
        // it.
        wxCommPlatform = WXCommPlatform.getInstance();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        wxCommPlatform.onRestart(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        wxCommPlatform.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        wxCommPlatform.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        wxCommPlatform.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        wxCommPlatform.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Permission results are not passed to the superclass.
        wxCommPlatform.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
