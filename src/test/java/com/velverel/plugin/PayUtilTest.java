/*
 * Exercises PayUtil.getDataFromServer with one order JSON, checking the fields of a successful
 * reply and two failure shapes.
 */
package com.velverel.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wx.platform.common.WXConfig;
import com.zh.android.coz2.AppTest;

import org.json.JSONObject;
import org.junit.Test;

public class PayUtilTest extends AppTest {
    static final String ORDER = "{\"product\":\"gem60\",\"uid\":\"r1\",\"sid\":\"1\",\"plat\":\"a\",\"ext\":\"x\",\"lan\":\"zh\"}";

    @Test
    public void getDataFromServerAnswersTheGameServersReply() throws Exception {
        // The URL is built on WXConfig.HOST, so this test needs HOST filled in before it runs.
        JSONObject r = PayUtil.getDataFromServer(new JSONObject(ORDER), 3, WXConfig.HOST + "/generate", "7", "0");
        // All five fields are joined into one string, so a single failed assert shows every field
        // at once.
        assertEquals("gem60 r1 1 x 6", r.get("productid") + " " + r.get("roleid") + " " + r.get("serverid")
                + " " + r.get("ext") + " " + r.get("money"));
    }

    @Test
    public void getDataFromServerFailures() throws Exception {
        JSONObject noLan = new JSONObject(ORDER);
        noLan.remove("lan");
        // The order is identical except for the missing "lan" key, and that alone must make the
        // result null rather than a failure object.
        assertNull(PayUtil.getDataFromServer(noLan, 3, WXConfig.HOST + "/generate", "7", "0"));
        // Port 1 on loopback refuses the connection, which must produce the isFail object carrying
        // the request-error reason.
        assertEquals("{\"isFail\":true,\"reason\":\"Http Request error\"}", PayUtil.getDataFromServer(
                new JSONObject(ORDER), 3, "http://127.0.0.1:1/generate", "7", "0").toString());
    }
}
