/*
 * Splash screen on a white background that, when the splash stops, loads the game's main activity
 * by class name, starts it and closes itself.
 */
package com.wx.platform;

import android.content.Intent;
import android.graphics.Color;

import com.jiangshiuc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity
{

	@Override
	public int getBackgroundColor()
	{
		return Color.WHITE;
	}

	@Override
	public void onSplashStop()
	{
		Class<?> gameMain;
		try
		{
			// If the class cannot be found, the stack trace is printed and finish is not reached,
			// so the splash stays open.
			gameMain = Class.forName("com.zh.android.coz2.DmwCoz2Activity");
			Intent intent = new Intent(this, gameMain);
			startActivity(intent);
			finish();
		}
        catch (ClassNotFoundException e)
        {
			e.printStackTrace();
		}
	}

}
