/*
 * Tests the SDK start-up the app runs under Robolectric, checked against the requests recorded by
 * ServerCase's server. The first test checks that TDSDK holds the application and ids 5001/k5001,
 * and that the latest ReqInit, ThreeAppId and ReqHostUrl posts carry app id 5001. The second sets
 * the static AdMerchant.name and calls AdManagerTD.init directly.
 */
package com.zalratec.vmnovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.syrator.sdk.ServerCase;
import com.syrator.sdk.TDSDK;
import com.syrator.sdk.TTAdManagerHolder;
import com.zalratec.vmnovel.utils.manager.AdManagerTD;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class XsAppTest extends ServerCase {

    @Test
    public void startRunsTheSdkWithTheConfiguredIds() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication(), TDSDK.application);
        assertEquals("5001", TDSDK.getInstance().appid);
        assertEquals("k5001", TDSDK.getInstance().appKey);
        idleUntil(() -> TTAdManagerHolder.getBaseContext() == TDSDK.application);
        for (String endpoint : new String[]{"ReqInit", "ThreeAppId", "ReqHostUrl"}) {
            List<JSONObject> posts = server.posts(endpoint);
            assertEquals("5001", posts.get(posts.size() - 1).getString("appid"));
        }
    }

    @Test
    public void keyOneLeavesTheSdkUnstartedAndNoAppIdThrows() {
        try {
            // Cleared first, so a non-null value afterwards could only come from this init call.
            TDSDK.application = null;
            AdMerchant.name = "off";
            AdManagerTD.INSTANCE.init();
            assertNull(TDSDK.application);
            AdMerchant.name = "absent";
            assertThrows(RuntimeException.class, AdManagerTD.INSTANCE::init);
            assertNull(TDSDK.application);
        } finally {
            // AdMerchant.name is static, so it is restored here and later tests start with the td
            // merchant.
            AdMerchant.name = "td";
        }
    }
}
