/*
 * Tests the command with function 4 end to end against the local server. It checks the success
 * answer with the platform uid, the fields and MD5 sign sent to /sdk/createChannelUser, a login
 * asked before init finishes, three failure cases, a logout, and an account switch coming from the
 * channel. A successful login stores its token in WXControlBase.mTokenInfo, and the tests check
 * that token along with the game answers.
 */
package com.zh.android.coz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jiangshiuc.Platform;
import com.jiangshiuc.User;
import com.jiangshiuc.entity.UserInfo;
import com.wx.platform.common.WXConfig;
import com.wx.platform.control.WXControlBase;
import com.wx.platform.model.WXUser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LoginTest extends AppTest {
    static final String PATH = "/sdk/createChannelUser";
    static final String LOGGED_IN = "0 {\"id\":\"100001\"}";

    @Test
    public void loginAnswersThePlatformUidOfTheChannelAccount() throws Exception {
        afterChannelSplash();
        command(1, 4, "{}");
        waitForGame("result 1 " + LOGGED_IN);

        // The last request to the create-user path carries the channel account, the platform site
        // and aid, the channel id and the device id as both udid and adid.
        List<Map<String, String>> sent = server.received(PATH);
        Map<String, String> p = sent.get(sent.size() - 1);
        assertEquals("qk10001", p.get("channelUid"));
        assertEquals("player10001", p.get("channelUserName"));
        assertEquals(WXUser.play800_site, p.get("site"));
        assertEquals(WXUser.play800_aid, p.get("aid"));
        assertEquals(WXConfig.getChannelID(), p.get("channelid"));
        assertEquals(WXConfig.getDeviceID(game), p.get("udid"));
        assertEquals(p.get("udid"), p.get("adid"));
        // The sign is the lowercase hex MD5 of site, then the request's own time value, then key,
        // in UTF-8. %032x keeps leading zeros, so the digest always has 32 digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                (WXUser.play800_site + p.get("time") + WXUser.play800_key).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), p.get("sign"));
        assertEquals("100001", WXControlBase.mTokenInfo.getId());
        assertEquals("player10001", WXControlBase.mTokenInfo.getName());
    }

    @Test
    public void loginAskedBeforeInitRunsOnceInitSucceeds() throws Exception {
        int sent = server.received(PATH).size();
        // Sent before afterChannelSplash, so init has not finished. A second of looper time brings
        // no channel login, no server request and no answer.
        command(2, 4, "{}");
        idle(1000);
        assertFalse("no sign-in before init", logged("ChannelSdk", "login"));
        assertEquals(sent, server.received(PATH).size());
        assertTrue(Game.received.isEmpty());

        afterChannelSplash();
        // Once the splash time has passed, the waiting login runs and is answered under its own
        // request code 2.
        waitForGame("result 2 " + LOGGED_IN);
    }

    @Test
    public void failedLoginsAnswerCode4() throws Exception {
        afterChannelSplash();
        int sent = server.received(PATH).size();
        String key = WXUser.play800_key;
        // The appended x makes the sign differ from the one the server computes with the key it
        // was started with, so the server refuses. The key is restored in finally.
        WXUser.play800_key = key + "x";
        try {
            command(3, 4, "{}"); // the server refuses the sign
            waitForGame("result 3 4 登录取消");
        } finally {
            WXUser.play800_key = key;
        }
        // Exactly one request reached the server and no token was kept.
        assertEquals(sent + 1, server.received(PATH).size());
        assertNull(WXControlBase.mTokenInfo);

        // Nothing is expected to accept a connection on port 1 of the loopback address.
        WXConfig.HOST = "http://127.0.0.1:1"; // the server can't be reached
        command(4, 4, "{}");
        waitForGame("result 4 4 登录取消");

        User.getInstance().setCancelNextLogin(true); // the channel sign-in is cancelled
        command(5, 4, "{}");
        waitForGame("result 5 4 登录取消");
        assertNull(WXControlBase.mTokenInfo);
        // The three failures give exactly three answers, each with code 4 and the same message.
        assertEquals(3, Game.received.size());
    }

    @Test
    public void logoutTellsTheGameLogoutInSdk() throws Exception {
        login(1);
        Game.received.clear();
        command(2, 4, "{\"logout\":true}");
        assertTrue(logged("ChannelSdk", "logout"));
        // the logout request code is never answered, and the token is kept
        assertEquals(Arrays.asList("event 5 2 LogoutInSdk"), Game.received);
        assertEquals("100001", WXControlBase.mTokenInfo.getId());
    }

    @Test
    public void channelAccountSwitchTellsTheGameLogoutInSdk() throws Exception {
        afterChannelSplash();
        UserInfo other = new UserInfo();
        other.setUID("qk20002");
        // Calls the channel's switch-account notifier directly with another uid, as the channel
        // would.
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(other);
        idle(0);
        assertEquals(Arrays.asList("event 5 2 LogoutInSdk"), Game.received);
    }
}
