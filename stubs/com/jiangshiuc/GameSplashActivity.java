/* Stand-in for the channel SDK's GameSplashActivity (outside code, not in this project): shows a plain screen in the subclass's colour, then calls onSplashStop after 1000 ms. */
package com.jiangshiuc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public abstract class GameSplashActivity extends Activity {
    private static final long SPLASH_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stop = new Runnable() {
        public void run() {
            onSplashStop();
        }
    };

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.postDelayed(stop, SPLASH_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(stop);
        super.onDestroy();
    }
}
