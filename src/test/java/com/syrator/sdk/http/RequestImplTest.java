/*
 * Tests TDSDK's HTTP calls against the local ad server. Ad and app-id requests must answer on the
 * test's thread with the served JSON, and stat and report posts must reach the server with their
 * fields. An unknown code id fails with the server's code, and bad hosts fail with ERROR_INSIDE.
 * Tests that move the host set the syrator.host property and call Config.refreshUrl, then restore
 * the server's URL in finally, since later tests use the same server.
 */
package com.syrator.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syrator.sdk.Config;
import com.syrator.sdk.ServerCase;
import com.syrator.sdk.TDSDK;
import com.syrator.sdk.utils.TDError;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestImplTest extends ServerCase {
    /**
     * Records what a listener received; code stays null until onFail and json until onSuccess, so
     * either one being set means the request ended, and thread shows which thread delivered the
     * success.
     */
    static class Answer implements RequestImpl.RequestListener {
        JSONObject json;
        Integer code;
        String msg;
        Thread thread;

        @Override
        public void onSuccess(Object... objects) {
            json = (JSONObject) objects[0];
            thread = Thread.currentThread();
        }

        @Override
        public void onFail(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onOtherAd(String data) {
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the first post to endpoint whose key field equals value, or null; tests find their
     * own posts by the order number they were given.
     */
    private static JSONObject post(String endpoint, String key, String value) {
        for (JSONObject post : server.posts(endpoint)) {
            if (value.equals(post.optString(key))) {
                return post;
            }
        }
        return null;
    }

    /**
     * Points the SDK at host, requests a rewarded ad, asserts no success and returns the answer;
     * the finally restores the server host even when the wait times out.
     */
    private static Answer failOn(String host) {
        System.setProperty("syrator.host", host);
        Config.refreshUrl();
        try {
            Answer answer = new Answer();
            TDSDK.getInstance().reqRewardAd(app(), "1301", 1, answer);
            idleUntil(() -> answer.code != null || answer.json != null);
            assertNull(answer.json);
            return answer;
        } finally {
            System.setProperty("syrator.host", server.url());
            Config.refreshUrl();
        }
    }

    @Test
    public void requestsReachTheServerAndAnswer() throws Exception {
        Answer ad = new Answer();
        Answer ids = new Answer();
        TDSDK.getInstance().reqRewardAd(app(), "1301", 1, ad);
        TDSDK.getInstance().threeAppId(app(), "5001", ids);
        idleUntil(() -> ad.json != null && ids.json != null);
        // Success must arrive on the test thread, the main looper that idleUntil runs, not on a
        // request thread.
        assertSame(Thread.currentThread(), ad.thread);
        assertEquals(0, ad.json.getInt("platID"));
        assertEquals(server.url() + "/files/ad.mp4", ad.json.getJSONArray("data").getJSONObject(0).getString("videoUrl"));
        assertEquals("csj5001", ids.json.getString("csjAppId"));
        assertEquals("sc5001", ids.json.getString("scAppID"));

        // The fresh order number ties the stat and report posts found below to this test.
        String orderNo = ad.json.getString("orderNo");
        assertFalse(orderNo.isEmpty());
        // The StatAd post carries slot 1301 as id, 602 in height, action 1 in paixu and the order
        // number as repeat.
        TDSDK.getInstance().adStat("1301", 0, 602, 1, null, 0, orderNo, "", "");
        // The user- prefix keeps this report's repeat apart from the stat's, and its fields land
        // as id 602, clickId 1301 and clickType 5.
        TDSDK.getInstance().threeReport(app(), "602", 0, "user-" + orderNo, "1301", 5, "coin", "extra");
        idleUntil(() -> post("StatAd", "repeat", orderNo) != null && post("threeReport", "repeat", "user-" + orderNo) != null);
        JSONObject stat = post("StatAd", "repeat", orderNo);
        assertEquals("5001", stat.getString("appid"));
        assertEquals("1301", stat.getString("id"));
        assertEquals(602, stat.getInt("height"));
        assertEquals(1, stat.getInt("paixu"));
        JSONObject report = post("threeReport", "repeat", "user-" + orderNo);
        assertEquals("602", report.getString("id"));
        assertEquals("1301", report.getString("clickId"));
        assertEquals(5, report.getInt("clickType"));
    }

    @Test
    public void unknownCodeIdFailsWithServerCode() {
        Answer answer = new Answer();
        // The server does not know code id 9999 and answers 40004, which reaches onFail as the
        // code.
        TDSDK.getInstance().reqFullScreenAd(app(), "9999", 1, answer);
        idleUntil(() -> answer.code != null || answer.json != null);
        assertEquals(Integer.valueOf(40004), answer.code);
    }

    @Test
    public void httpErrorStatusFailsInside() {
        // A path the server does not serve gives an HTTP error status, which fails with
        // ERROR_INSIDE.
        assertEquals(Integer.valueOf(TDError.ERROR_INSIDE), failOn(server.url() + "/missing").code);
    }

    @Test
    public void unreachableHostFailsInside() throws Exception {
        int port;
        // Binding and then closing a loopback socket yields a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        Answer answer = failOn("http://127.0.0.1:" + port);
        assertEquals(Integer.valueOf(TDError.ERROR_INSIDE), answer.code);
        // The failure message begins with the SDK's network-exception prefix.
        assertTrue(answer.msg, answer.msg.startsWith("网络请求异常:"));
    }

    @Test
    public void hostAnswerRebuildsEndpoints() {
        // The host request runs asynchronously, and the host is then moved to /old. The wait
        // passes only when the answer rewrites Config's endpoints back onto the server URL with
        // their versioned paths, overriding the property set after the call.
        HostManager.getInstance().reqHostUrl(app(), "5001");
        System.setProperty("syrator.host", server.url() + "/old");
        Config.refreshUrl();
        try {
            idleUntil(() -> (server.url() + "/jhsdk_1_0_0/GetRewardVideoAd").equals(Config.GetRewardVideoAd)
                    && (server.url() + "/1_0_0/ReqRewardAd").equals(Config.ReqRewardAd));
        } finally {
            System.setProperty("syrator.host", server.url());
            Config.refreshUrl();
        }
    }
}
