/* Stand-in for the channel SDK's GameApplication (outside code, not in this project): the Application base the app extends; nothing to set up here. */
package com.jiangshiuc;

import android.app.Application;

public class GameApplication extends Application {
}
