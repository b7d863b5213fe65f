/*
 * Calls the WXRequest helpers and WXLoginVerify directly against the local server and checks what
 * each one answers. One Listener implements the user, order and channel callback interfaces and
 * appends each answer to got as text. answer() waits for the oldest answer and removes it, so each
 * call is checked in turn. The cases are user creation, order creation with its progress dialog,
 * marking an order paid, channel order settings, refusals, an unreachable server or a body without
 * data, and verification of the login JSON.
 */
package com.zh.android.coz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;

import com.wx.platform.WXChannelCallBackListener;
import com.wx.platform.WXLoginVerify;
import com.wx.platform.WXLoginVerify.onVerifyCallback;
import com.wx.platform.WXOrderCallBackListener;
import com.wx.platform.WXUserCallBackListener;
import com.wx.platform.common.WXConfig;
import com.wx.platform.common.WXRequest;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;

import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RequestHelpersTest extends AppTest {
    /**
     * A thread-safe list, because callbacks may add answers from worker threads while the test
     * thread reads the list.
     */
    final List<String> got = new CopyOnWriteArrayList<String>();
    final Listener to = new Listener();

    class Listener implements WXUserCallBackListener, WXOrderCallBackListener, WXChannelCallBackListener {
        public void loginSuccess(String uid, String name) { got.add("success " + uid + " " + name); }
        public void loginFailure(String msg) { got.add("failure " + msg); }
        public void orderSuccess() { got.add("success"); }
        /**
         * The TreeMap sorts the keys, so the printed map has a fixed order such as
         * {channelName=quick, payMode=sdk, rate=10}.
         */
        public void orderSuccess(Map<String, String> kv) { got.add("success " + new TreeMap<>(kv)); }
        public void orderFailure(String error) { got.add("failure " + error); }
    }

    @Test
    public void userRequestAnswersTheIssuedUid() throws Exception {
        WXRequest.onUserRequest(game, "cu-1", "alice", to);
        // The issued uid matches 100000 to 100099 and is followed by the name passed in.
        assertTrue(answer().matches("success 1000\\d\\d alice"));
    }

    @Test
    public void createOrderSendsThePayInfo() throws Exception {
        createOrder("o-1", 600, "success");
        Map<String, String> sent = lastSent("/sdk/createorder");
        for (String k : "serverId extraInfo roleId roleName grade subject desc productDesc productName".split(" ")) {
            // createOrder sets each pay info field to its own name, so each sent field should
            // equal its key.
            assertEquals(k, sent.get(k));
        }
        assertEquals("o-1 600 1001 100001 alice", sent.get("orderId") + " " + sent.get("amount") + " "
                + sent.get("channel") + " " + sent.get("uid") + " " + sent.get("username"));
        assertNull("android_site is for p8 only", sent.get("android_site"));
    }

    @Test
    public void paySucceedMarksTheOrderPaid() throws Exception {
        // The check answers code 1 before the order is paid and code 0 once the helper has marked
        // it paid.
        assertEquals("{\"code\":1}", check("o-paid"));
        WXRequest.onPaySucceed(game, "o-paid");
        waitFor(() -> check("o-paid").equals("{\"code\":0}"));
    }

    @Test
    public void channelOrderAnswersTheSettingsAsText() throws Exception {
        WXRequest.onChannelOrderRequest(game, Collections.emptyMap(), to);
        assertEquals("success {channelName=quick, payMode=sdk, rate=10}", answer());
    }

    @Test
    public void refusalsReportTheFailure() throws Exception {
        WXRequest.onUserRequest(game, " ", "alice", to);
        assertEquals("failure channelUid missing", answer());
        String platform = WXUser.gPlatformId;
        // Under platform id p8 the refused order, which has gold 0, also carries android_site with
        // the game name. The id is restored in finally.
        WXUser.gPlatformId = "p8";
        try {
            createOrder("o-2", 0, "failure 创建订单失败");
            assertEquals(WXUser.WX_GameName, lastSent("/sdk/createorder").get("android_site"));
        } finally {
            WXUser.gPlatformId = platform;
        }
        WXRequest.onChannelOrderRequest(game, Collections.singletonMap("channelid", "9"), to);
        assertEquals("caller's channelid replaces the shared one", "failure unknown channel", answer());
    }

    @Test
    public void noServerOrNoDataReportsTheError() throws Exception {
        // Nothing is expected to listen on port 1, so both helpers report their failure texts.
        WXConfig.HOST = "http://127.0.0.1:1";
        WXRequest.onUserRequest(game, "cu-1", "alice", to);
        assertEquals("failure 请求异常", answer());
        createOrder("o-3", 600, "failure 请求失败");
        // /check answers 200 with {"code":..}: a body without "data"
        WXConfig.HOST = server.url() + "/game/order/check?";
        WXRequest.onChannelOrderRequest(game, Collections.emptyMap(), to);
        assertEquals("failure 请求异常", answer());
    }

    @Test
    public void loginVerificationOfTheLoginJson() throws Exception {
        login(1);
        // The message after the "result 1 0 " prefix is the login JSON with the id.
        String json = Game.received.get(0).substring("result 1 0 ".length());
        String url = server.url() + "/sdk/loginverify";
        List<String> verdicts = new CopyOnWriteArrayList<String>();
        onVerifyCallback back = s -> verdicts.add(s + " " + (Looper.myLooper() == Looper.getMainLooper()));
        WXLoginVerify verify = WXLoginVerify.getInstance();
        // Calls with a null channel or a null JSON send nothing and give no verdict. The matching
        // JSON gives SUCCESS and a different id gives FAIL, both on the main thread.
        verify.Login_Verification(game, url, null, json, back);
        verify.Login_Verification(game, url, "1001", null, back);
        verify.Login_Verification(game, url, "1001", json, back);
        // Waiting after each sending call keeps the verdicts in a known order.
        waitFor(() -> verdicts.size() >= 1);
        verify.Login_Verification(game, url, "1001", "{\"id\":\"999\"}", back);
        waitFor(() -> verdicts.size() >= 2);
        assertEquals("SUCCESS, FAIL, on the main thread",
                Arrays.asList(onVerifyCallback.SUCCESS + " true", onVerifyCallback.FAIL + " true"), verdicts);
        assertEquals("null channel or json sends nothing", 2, server.received("/sdk/loginverify").size());
    }

    private void createOrder(String id, int gold, String expected) throws Exception {
        WXPayInfo info = new WXPayInfo();
        info.setOrderId(id);
        info.setServerId("serverId");
        info.setExtraInfo("extraInfo");
        info.setRoleId("roleId");
        info.setRoleName("roleName");
        info.setGrade("grade");
        info.setSubject("subject");
        info.setDesc("desc");
        info.setProductDesc("productDesc");
        info.setProductName("productName");
        WXRequest.onCreateOrderRequest(game, "100001", "alice", info, gold, to);
        // The latest dialog is the progress dialog the request opened. It must be showing before
        // the answer arrives and gone after it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(expected, answer());
        assertFalse("progress dialog gone", dialog.isShowing());
    }

    private String answer() throws Exception {
        waitFor(() -> !got.isEmpty());
        // Removing the oldest answer makes the next answer() call wait for a new one.
        return got.remove(0);
    }

    private static String check(String invoice) throws Exception {
        // Reads the check path directly and returns its first line, the JSON with the order's
        // code.
        try (Scanner in = new Scanner(new URL(server.url() + "/game/order/check?invoice=" + invoice).openStream())) {
            return in.nextLine();
        }
    }
}
