/*
 * Tests the command with function 0, which carries the game's pay JSON. The JSON goes to the game
 * server's order generate call, then to the platform's /sdk/createorder and then to the channel's
 * billing, and each test checks the answer the game gets. Billing answers code 4 with an empty
 * message unless Payment's pay-next-order flag is set, in which case it answers code 0 with
 * usersuccess. The server confirms at /game/order/check unless setConfirming(false) is in effect.
 * Other cases are pay before login, a second pay while one is pending, bad input, a refused
 * platform order, a reply without a result, and one order request cancelled by another.
 */
package com.zh.android.coz2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.jiangshiuc.Payment;
import com.jiangshiuc.entity.OrderInfo;
import com.wx.appserver.WXInfoListener;
import com.wx.appserver.WXTokenInfo;
import com.wx.appserver.WX_Create_Order;
import com.wx.platform.common.WXConfig;
import com.wx.platform.control.WXControlBase;
import com.wx.platform.model.WXUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTest {
    static final String GEN = "/game/order/generate", ORDER = "/sdk/createorder";
    static final String PAY = "{\"product\":\"gem60\",\"uid\":\"r1\",\"sid\":\"1\",\"plat\":\"android\",\"ext\":\"x\","
            + "\"lan\":\"zh\",\"userName\":\"hero\",\"Grade\":\"3\",\"ServerName\":\"s1\"}";

    @Test
    public void payGoesFromTheGameServerThroughThePlatformOrderToBillingAndAnswersUnpaid() throws Exception {
        login(1);
        config();
        command(2, 0, PAY);
        // Code 4 with an empty message is the answer for an order the channel billed but did not
        // pay.
        waitForGame("result 2 4 ");
        // clientId 7 and func dmw come from config(), and the other fields come from PAY in the
        // same order.
        assertEquals("7|dmw|gem60|r1|1|android|x|zh",
                values(lastSent(GEN), "clientId func product uid sid plat ext lan"));
        OrderInfo billed = Payment.getInstance().getLastOrder();
        String id = billed.getCpOrderID();
        assertTrue(id, id.matches("cp\\d+"));
        WXTokenInfo user = WXControlBase.mTokenInfo;
        // The platform order reuses the cp order id the channel billed, with the product texts and
        // the logged-in user's id, name and channel. Its amount 600 is a hundred times the 6.0
        // that billing gets.
        assertEquals(id + "|600|r1|hero|3|1|x|60 gems|60 gems|60 gems for the hero|Coz2|"
                + user.getId() + "|" + user.getName() + "|" + WXConfig.getChannelID(),
                values(lastSent(ORDER), "orderId amount roleId roleName grade serverId extraInfo productName desc "
                        + "productDesc subject uid username channel"));
        assertEquals(6.0, billed.getAmount(), 0);
        assertEquals("gem60|60 gems|x", billed.getGoodsID() + "|" + billed.getGoodsName() + "|"
                + billed.getExtrasParams());
    }

    @Test
    public void paidOrderIsReportedToThePlatformAndConfirmedByTheCheckUrl() throws Exception {
        login(1);
        config();
        Payment.getInstance().setPayNextOrder(true);
        command(2, 0, PAY);
        waitForGame("result 2 0 usersuccess");
        String id = Payment.getInstance().getLastOrder().getCpOrderID();
        // The paid order is reported to the platform as orderid and checked as invoice, both with
        // the billed cp id. The two game messages are the login answer and the pay answer.
        assertEquals(id, lastSent("/sdk/clientpaysuccess").get("orderid"));
        assertEquals(id, lastSent("/game/order/check").get("invoice"));
        assertEquals(2, Game.received.size());
    }

    @Test
    public void paidOrderThatTheServerConfirmsSecondsLaterIsStillReportedPaid() throws Exception {
        login(1);
        config();
        Payment.getInstance().setPayNextOrder(true);
        // While confirming is off the check keeps failing. After the first check, ten rounds of 50
        // ms sleep and 300 ms of looper time pass, three seconds of looper time in all, before
        // confirming is switched back on. The pay must still end in success.
        server.setConfirming(false);
        try {
            command(2, 0, PAY);
            waitFor(() -> count("/game/order/check") > 0);
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                idle(300);
            }
        } finally {
            server.setConfirming(true);
        }
        waitForGame("result 2 0 usersuccess");
    }

    @Test
    public void payBeforeLoginFailsWithoutAnOrderRunsTheLoginAndFreesThePay() throws Exception {
        afterChannelSplash();
        config();
        int orders = count(ORDER);
        command(2, 0, PAY);
        // Pay before login answers code 4 and then starts the channel login, so exactly two
        // messages arrive.
        waitFor(() -> WXControlBase.mTokenInfo != null && Game.received.size() == 2);
        assertTrue(logged("ChannelSdk", "login"));
        // no login request is pending, so the login's answer goes to request code -1
        assertEquals("[result 2 4 , result -1 0 {\"id\":\"" + WXControlBase.mTokenInfo.getId() + "\"}]",
                Game.received.toString());
        // No platform order and no channel pay took place. A later pay under code 3 proceeds and
        // creates one order, which shows the first pay did not leave pay blocked.
        assertEquals(orders, count(ORDER));
        assertFalse(logged("ChannelSdk", "pay"));
        command(3, 0, PAY);
        waitForGame("result 3 4 ");
        assertEquals(orders + 1, count(ORDER));
    }

    @Test
    public void secondPayWhilePendingGetsCode2AtOnceAndTheFirstIsStillAnswered() throws Exception {
        login(1);
        config();
        Game.received.clear();
        int gens = count(GEN);
        command(2, 0, PAY);
        // The second pay is answered at once with code 2 and a null message while the first is
        // still running, and only one generate request is sent.
        command(3, 0, PAY);
        assertEquals("[result 3 2 null]", Game.received.toString());
        waitForGame("result 2 4 ");
        assertEquals(gens + 1, count(GEN));
    }

    @Test
    public void missingKeyAndUnknownProductFailWithCode4AndFreeThePay() throws Exception {
        config();
        int gens = count(GEN);
        // Renaming Grade to grade fails before any generate request. The unknown product gem1
        // reaches the generate call and fails after it. An empty object fails the same way as the
        // renamed key.
        command(2, 0, PAY.replace("\"Grade\"", "\"grade\""));
        waitForGame("result 2 4 {\"reason\":\"JSON format error\"}");
        assertEquals(gens, count(GEN));
        command(3, 0, PAY.replace("gem60", "gem1"));
        waitForGame("result 3 4 Json error");
        assertEquals("gem1", lastSent(GEN).get("product"));
        command(4, 0, "{}");
        waitForGame("result 4 4 {\"reason\":\"JSON format error\"}");
    }

    @Test
    public void refusedPlatformOrderShowsTheFailureDialogAndItsButtonAnswersCode4() throws Exception {
        login(1);
        config();
        Game.received.clear();
        int orders = count(ORDER);
        String key = WXUser.play800_key;
        // A wrong key makes the server refuse the platform order. The dialog is awaited before the
        // key is restored.
        WXUser.play800_key = key + "x";
        try {
            command(2, 0, PAY);
            waitFor(() -> failureDialog() != null);
        } finally {
            WXUser.play800_key = key;
        }
        // While the failure dialog shows, the progress dialog is gone, exactly one order was sent,
        // the game has received nothing and no channel pay started. The game's code 4 comes only
        // after the positive button is clicked.
        assertFalse("progress dialog dismissed", progressShowing());
        assertEquals(orders + 1, count(ORDER));
        assertTrue(Game.received.isEmpty());
        assertFalse(logged("ChannelSdk", "pay"));
        failureDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForGame("result 2 4 ");
    }

    @Test
    public void orderReplyWithoutAResultAnswersCode4AndClosesTheProgress() throws Exception {
        login(1);
        config();
        Game.received.clear();
        // the order check answers {"code":1}, which has no result field
        WXConfig.HOST = server.url() + "/game/order/check?";
        command(2, 0, PAY);
        waitForGame("result 2 4 ");
        assertFalse(progressShowing());
        assertFalse(logged("ChannelSdk", "pay"));
    }

    @Test
    public void orderRequestCancelledByANewOneAnswersItsOrderCallback() throws Exception {
        // Two requests in a row on one WX_Create_Order. Both reach onGotOraderInfo, one of them
        // with null.
        WX_Create_Order order = new WX_Create_Order(game);
        List<String> got = new ArrayList<>();
        WXInfoListener listener = new WXInfoListener() {
            public void onGotOraderInfo(String info) {
                got.add("order " + info);
            }

            public void onGotTokenInfo(WXTokenInfo info) {
                got.add("token");
            }
        };
        order.doRequest(listener, new ArrayList<>());
        order.doRequest(listener, new ArrayList<>());
        waitFor(() -> got.size() == 2);
        assertTrue(got.toString(), got.contains("order null"));
    }

    static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a ProgressDialog that is still showing counts.
            if (d instanceof ProgressDialog && d.isShowing()) return true;
        }
        return false;
    }

    static AlertDialog failureDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert counts only if it is showing and its message equals the expected text.
        // String.valueOf turns a null message into "null", so equals never sees null.
        return d != null && d.isShowing() && "创建订单失败".equals(String.valueOf(shadowOf(d).getMessage()))
                ? d : null;
    }

    static int count(String path) {
        return server.received(path).size();
    }

    static String values(Map<String, String> m, String keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys.split(" ")) {
            // Joins the values of the keys in the given order with |, writing null for an absent
            // key. For example, keys "a b" give the value of a, then |, then the value of b.
            b.append(b.length() > 0 ? "|" : "").append(m.get(k));
        }
        return b.toString();
    }
}
