/*
 * Application class that adds nothing; all behaviour is inherited from GameApplication.
 */
package com.wx.platform;

import com.jiangshiuc.GameApplication;

public class WXApplication extends GameApplication
{

}
