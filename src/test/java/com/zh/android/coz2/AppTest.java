/*
 * Base class for the app-level tests. Before each test it clears the static state that outlives a
 * test, launches SplashActivity, lets it run a second of looper time, launches DmwCoz2Activity
 * with the intent the splash started, and points WXConfig.HOST at a local server. That server is
 * created once, shared by every test of a class and stopped after the class. The helpers drive the
 * main looper, send plugin commands, read what the server received and count log lines, and the
 * tests build on them.
 */
package com.zh.android.coz2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jiangshiuc.Payment;
import com.jiangshiuc.Platform;
import com.jiangshiuc.User;
import com.velverel.plugin.PluginUtils;
import com.wx.platform.SplashActivity;
import com.wx.platform.common.WXConfig;
import com.wx.platform.control.WXControlBase;
import com.wx.platform.model.WXUser;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Starts the app as Android does (application, launcher splash, game activity, channel splash)
 * with the server stand-in running, and plays the game through PluginUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Game.Results.class, Game.Events.class})
public abstract class AppTest {
    static StandInServer server;
    DmwCoz2Activity game;

    @Before
    public void startApp() throws Exception {
        // Every value reset here is static or a singleton flag, so a token or a queued flag from
        // an earlier test would otherwise change this test's outcome.
        Game.received.clear();
        WXControlBase.mTokenInfo = null;
        Platform.getInstance().setShowExitDialog(false);
        Payment.getInstance().setPayNextOrder(false);
        User.getInstance().setCancelNextLogin(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second of main-looper time lets the splash's delayed work run, so
        // getNextStartedActivity has the intent for the game activity.
        idle(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        game = Robolectric.buildActivity(DmwCoz2Activity.class, next).setup().get();
        // The server is started only on the first test of a class and stays up until stopServer
        // runs after the class.
        if (server == null) {
            server = new StandInServer(0, WXUser.play800_site, WXUser.play800_key).start();
        }
        // HOST is set again for every test because some tests point it at an unreachable address
        // or at another path.
        WXConfig.HOST = server.url();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, while worker threads talk to the server. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 1000 rounds of 10 ms real sleep plus 10 ms of looper time, about ten seconds in
        // all. The sleep lets worker threads reach the server, and the idle runs the main-thread
        // callbacks they post.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // The condition is checked once more after the loop, so a condition that turns true in the
        // last round still passes. A failure lists everything the game received.
        assertTrue("timed out; the game got " + Game.received, condition.call());
    }

    static void waitForGame(final String received) throws Exception {
        waitFor(() -> Game.received.contains(received));
    }

    static void command(int requestCode, int func, String params) {
        PluginUtils.sendCommand(requestCode, func, params);
        // idle(0) runs only the tasks already due, so the command's main-thread work and any
        // dialog it opens are done before the caller asserts.
        idle(0);
    }

    /** The game's "dmw" config, with the order server on the stand-in. */
    static void config() {
        // generateUrl points at the server's order generate path, and clientId 7 is the value
        // PayTest expects as the first field sent there.
        PluginUtils.changeConfigs("dmw", "{\"generateUrl\":\"" + server.url()
                + "/game/order/generate\",\"clientId\":7}");
    }

    static Map<String, String> lastSent(String path) {
        List<Map<String, String>> all = server.received(path);
        // The most recent request to the path. With no request to that path, get(-1) throws
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    static long logCount(String tag, String msg) {
        // Only exact message matches within the given tag are counted.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    static boolean logged(String tag, String msg) {
        return logCount(tag, msg) > 0;
    }

    /** Init success comes once the channel splash is gone. */
    void afterChannelSplash() {
        idle(2000);
    }

    void login(int requestCode) throws Exception {
        afterChannelSplash();
        command(requestCode, 4, "{}");
        // Waits for the stored token and for the first game message together, so the login answer
        // has arrived before the test goes on.
        waitFor(() -> WXControlBase.mTokenInfo != null && Game.received.size() > 0);
    }
}
