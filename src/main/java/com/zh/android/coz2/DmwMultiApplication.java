/*
 * Application subclass that runs the platform's base-context setup first and then installs
 * multidex support, so classes in secondary dex files can be loaded.
 */
package com.zh.android.coz2;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.wx.platform.WXApplication;

public class DmwMultiApplication extends WXApplication {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// Adds multiple dex support.
		MultiDex.install(this);
	}
}
