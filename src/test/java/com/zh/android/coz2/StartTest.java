/*
 * Checks the start order: the application class and the main activity are in place and the channel
 * SDK has logged onCreate but not init. Once afterChannelSplash runs, init succeeds, and the login
 * command (func 4) reaches the SDK's login without any wait.
 */
package com.zh.android.coz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velverel.plugin.PluginUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void appStartsAndInitSucceedsAfterTheChannelSplash() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DmwMultiApplication);
        assertEquals(game, PluginUtils.getInstance().getMainActivity());
        assertTrue(logged("ChannelSdk", "onCreate"));
        assertTrue("init waits for the channel splash", !logged("ChannelSdk", "init"));

        afterChannelSplash();
        assertTrue(logged("MoYuLog", "init success"));
        command(1, 4, "{}");
        assertTrue("login starts at once", logged("ChannelSdk", "login"));
    }
}
