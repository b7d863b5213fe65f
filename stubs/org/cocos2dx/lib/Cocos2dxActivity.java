/* Stand-in for the cocos2d-x engine's Cocos2dxActivity (outside code, not in this project): a plain Activity; the engine and its renderer are not part of this project. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
