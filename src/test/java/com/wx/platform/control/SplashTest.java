/*
 * Checks the size QuickControlCenter gives the channel splash image when the app's metadata has no
 * splash background colour: a channel splash drawable is shown at 160x90 and a square system star
 * at 32x32. shownSize runs setFirstSplash on the shared singleton and reads the layout params of
 * the first child of its linearLayout.
 */
package com.wx.platform.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.zh.android.coz2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Test
    public void splashShowsWithNoBackgroundColourSetAndWithASquareImage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The key is removed from the package's own metadata before any splash is built, so both
        // checks below run in the case with no background colour.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.remove("ChannelSplashBackgroundColor");
        assertEquals("160x90", shownSize(game, R.drawable.channelsplash));
        assertEquals("32x32", shownSize(game, android.R.drawable.star_big_on));
    }

    /** The size that the splash gives its image. */
    static String shownSize(Activity game, int splashId) {
        QuickControlCenter control = QuickControlCenter.getInstance();
        control.setFirstSplash(game, splashId);
        ViewGroup.LayoutParams p = control.linearLayout.getChildAt(0).getLayoutParams();
        return p.width + "x" + p.height;
    }
}
