/*
 * Checks how plugin commands and the activity lifecycle reach the channel SDK, judged by the log
 * lines tagged ChannelSdk and WXPlay800DataProxy and by what Game records. The tests cover exit
 * with and without the channel's own dialog, the role events and the GameRoleInfo they leave
 * behind, and WXControlCenter calls that answer a listener only after the proxy has logged. They
 * also check the order of proxy and SDK calls at each lifecycle step. The step helper collects the
 * log lines an action makes, and role builds the JSON of a role-event command.
 */
package com.zh.android.coz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jiangshiuc.Platform;
import com.jiangshiuc.User;
import com.jiangshiuc.entity.GameRoleInfo;
import com.wx.platform.WXCallBackListener;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.WXSetting;
import com.wx.platform.model.WXUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

public class ChannelJobsTest extends AppTest {
    static final String PROXY = "WXPlay800DataProxy";

    @Test
    public void exitThroughTheChannelsDialogSendsExitGame() throws Exception {
        afterChannelSplash();
        // With the channel's exit dialog enabled, the exit command goes through the channel SDK
        // exactly once and opens no AlertDialog of the game's own.
        Platform.getInstance().setShowExitDialog(true);
        command(1, 5, "{}");
        waitForGame("event 5 2 ExitGame");
        assertEquals(1, logCount("ChannelSdk", "exit"));
        assertNull("no dialog of the game's own", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void exitWithoutChannelDialogAsksInTheGamesDialog() throws Exception {
        afterChannelSplash();
        command(1, 5, "{}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏？", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Cancelling sends nothing to the game. The next exit command, under request code 2, is
        // confirmed with the positive button and gives the ExitGame event without any channel exit
        // log line.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("cancel sends nothing", "[]", Game.received.toString());

        command(2, 5, "{}");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("[event 5 2 ExitGame]", Game.received.toString());
        assertEquals(0, logCount("ChannelSdk", "exit"));
    }

    @Test
    public void createroleGivesTheRoleToTheChannel() throws Exception {
        afterChannelSplash();
        command(1, 3, role("createrole"));
        GameRoleInfo r = User.getInstance().getLastRole();
        // role() gives each key its own name as its value, so the role fields read back as the key
        // names in the order roleId to roleCTime, followed by the creation flag, which is true for
        // createrole.
        assertEquals("roleId roleName roleLevel zoneId zoneName vip partyName balance roleCTime true",
                String.join(" ", r.getGameRoleID(), r.getGameRoleName(), r.getGameUserLevel(),
                        r.getServerID(), r.getServerName(), r.getVipLevel(), r.getPartyName(),
                        r.getGameBalance(), r.getRoleCreateTime())
                        + " " + User.getInstance().isLastCreateRole());
    }

    @Test
    public void gamestartAndLevelupAreNoCreationOtherEventsReachNothing() throws Exception {
        afterChannelSplash();
        for (String event : new String[] {"gamestart", "levelup"}) {
            long before = logCount("ChannelSdk", "setGameRoleInfo");
            command(1, 3, role(event));
            // gamestart and levelup each add exactly one setGameRoleInfo log line and leave the
            // creation flag false.
            assertEquals(event, before + 1, logCount("ChannelSdk", "setGameRoleInfo"));
            assertFalse(event, User.getInstance().isLastCreateRole());
        }
        // levelUp with a capital U, and createrole without roleCTime or without roleId, add
        // nothing. The totals for both the SDK and the proxy stay at the two from the loop.
        command(2, 3, role("levelUp"));
        command(3, 3, role("createrole", "roleCTime"));
        command(4, 3, role("createrole", "roleId"));
        assertEquals(2, logCount("ChannelSdk", "setGameRoleInfo"));
        assertEquals(2, logCount(PROXY, "onSubmitUserInfo"));
    }

    @Test
    public void controlCenterCallsAnswerTheListenerAfterTheProxy() throws Exception {
        afterChannelSplash();
        WXControlCenter center = WXControlCenter.getInstance();
        // Before a listener is installed here, an account switch reaches the game as the
        // LogoutInSdk event.
        center.onSwitchingaccount(game);
        idle(0);
        assertEquals("[event 5 2 LogoutInSdk]", Game.received.toString());

        final List<String> got = new ArrayList<String>();
        center.inital(game, new WXSetting(), new WXCallBackListener() {
            // Pairs each code with the message of the proxy's last log line, which shows that the
            // proxy had already logged when the listener ran.
            void got(int code) {
                List<LogItem> proxy = ShadowLog.getLogsForTag(PROXY);
                got.add(code + " " + proxy.get(proxy.size() - 1).msg);
            }
            public void OnInitializeListener(int c, String d) {}
            public void OnLoginListener(int c, String d, String u, String g, String p, String s) {}
            public void OnLogoutListener(int c, String d) {}
            public void OnPayProcessListener(int c, String d, String n, String s, String t, String o) {}
            public void OnShowDashboardListener(int c, String d) { got(c); }
            public void OnSwitchingaccountListener(int c, String d) { got(c); }
            public void OnSubmitUserInfoListener(int c, String d) {}
            public void OnOnKeyBackListener(int c, String d) { got(c); }
            public void OnExitListener(int c, String d) {}
            public void OnNoExitViewListener() {}
        });
        center.showDashboard(game, 0);
        center.onKeyBack(game);
        center.onSwitchingaccount(game);
        // Each call gives its code together with the matching proxy message, in call order.
        assertEquals("[17 showDashboard, 23 onKeyBack, 18 onSwitchingaccount]", got.toString());

        String platformId = WXUser.gPlatformId;
        // With another platform id none of the three calls reaches the listener, so the list stays
        // at three. The id is restored in finally so that later tests see the original value.
        WXUser.gPlatformId = "other";
        try {
            center.showDashboard(game, 0);
            center.onKeyBack(game);
            center.onSwitchingaccount(game);
        } finally {
            WXUser.gPlatformId = platformId;
        }
        assertEquals(3, got.size());
    }

    @Test
    public void lifecycleReachesTheChannelAfterTheProxy() {
        // A fresh controller over the game's intent lets each lifecycle step be driven and checked
        // one at a time.
        ActivityController<DmwCoz2Activity> c =
                Robolectric.buildActivity(DmwCoz2Activity.class, game.getIntent());
        Activity a = c.get();
        Bundle state = new Bundle();
        Intent other = new Intent("other");
        // create logs the proxy's initSDK and initialize before the proxy and SDK onCreate. Some
        // steps reach only the proxy: restoring state, configuration change, permission results
        // and saving state.
        step(c::create, "proxy initSDK, proxy initialize, proxy onCreate, sdk onCreate");
        step(c::start, "proxy onStart, sdk onStart");
        step(() -> c.restoreInstanceState(state), "proxy onRestoreInstanceState");
        step(c::resume, "proxy onResume, sdk onResume");
        step(() -> c.newIntent(other), "proxy onNewIntent, sdk onNewIntent");
        step(() -> {
            // Starting a request with code 7 and then receiving RESULT_OK, whose value is -1,
            // gives the SDK log line with 7 -1.
            a.startActivityForResult(other, 7);
            shadowOf(a).receiveResult(other, Activity.RESULT_OK, null);
        }, "proxy onActivityResult, sdk onActivityResult 7 -1");
        Configuration config = new Configuration(a.getResources().getConfiguration());
        // Flipping the orientation makes the new configuration differ from the current one,
        // whichever orientation the activity started in.
        config.orientation = config.orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        step(() -> c.configurationChange(config), "proxy onConfigurationChanged");
        step(() -> a.onRequestPermissionsResult(1, new String[] {"p"}, new int[] {0}),
                "proxy onRequestPermissionsResult");
        step(c::pause, "proxy onPause, sdk onPause");
        step(() -> c.saveInstanceState(state), "proxy onSaveInstanceState");
        step(c::stop, "proxy onStop, sdk onStop");
        // restart runs onRestart and then onStart, so both pairs appear in that order.
        step(c::restart, "proxy onRestart, sdk onRestart, proxy onStart, sdk onStart");
        step(c::destroy, "proxy onDestroy, sdk onDestroy");
    }

    /** Runs the action; the proxy's and the channel SDK's log lines it makes, in order. */
    static void step(Runnable action, String expected) {
        // Only the log lines added after this index belong to the action.
        int from = ShadowLog.getLogs().size();
        action.run();
        List<String> seen = new ArrayList<String>();
        List<LogItem> logs = ShadowLog.getLogs();
        for (LogItem l : logs.subList(from, logs.size())) {
            // Lines with other tags are dropped. The rest are prefixed proxy or sdk and joined
            // with a comma and a space, so a single string comparison checks both content and
            // order.
            if (l.tag.equals(PROXY) || l.tag.equals("ChannelSdk")) {
                seen.add((l.tag.equals(PROXY) ? "proxy " : "sdk ") + l.msg);
            }
        }
        assertEquals(expected, String.join(", ", seen));
    }

    /** A role event whose params hold each key as its own value, less the keys in without. */
    static String role(String event, String... without) throws Exception {
        JSONObject params = new JSONObject();
        for (String key : "roleId roleName roleLevel zoneId zoneName vip partyName balance roleCTime"
                .split(" ")) {
            // Each key maps to its own name, so roleId maps to "roleId".
            params.put(key, key);
        }
        for (String key : without) {
            params.remove(key);
        }
        // eventParams holds the params as a JSON string rather than a nested object.
        return new JSONObject().put("eventName", event).put("eventParams", params.toString())
                .toString();
    }
}
