/*
 * Each play case shows a slot on a fresh activity, then waits for the callback and at least three
 * StatAd posts for the slot's ad id. It expects code 0 and the paixu set 0, 1, 5. Rewarded cases
 * (type 0) must also produce one threeReport with the network's number and fixed user, reward and
 * extra fields. The refused slot still answers 0 and posts paixu 4 once.
 */
package com.syrator.sdk.manager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.syrator.sdk.ServerCase;
import com.zalratec.vmnovel.utils.manager.AdManagerTD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Rewarded and full-screen video ads whose slot the ad server gives to a network, through AdManagerTD.show. */
public class NetworkAdTest extends ServerCase {
    @Test
    public void rewardedNetwork1() {
        play("1401", 0, 611, 1);
    }

    @Test
    public void rewardedNetwork2() {
        play("1901", 0, 613, 2);
    }

    @Test
    public void rewardedNetwork3() {
        play("2101", 0, 615, 3);
    }

    @Test
    public void fullScreenNetwork1() {
        play("1402", 1, 612, 1);
    }

    @Test
    public void fullScreenNetwork2() {
        play("1902", 1, 614, 2);
    }

    @Test
    public void refusedSlotIsRetriedOnceThenFails() {
        Integer[] answer = show("2102", 0);
        idleUntil(() -> answer[0] != null && !stats(616).isEmpty());
        assertEquals(0, (int) answer[0]);
        assertEquals(asList(4), actions(616));
        // The StatAd post carries the failure's code and message in clickId.
        assertEquals("60001-empty slot id", stats(616).get(0).optString("clickId"));
    }

    private void play(String codeId, int type, int adID, int platID) {
        Integer[] answer = show(codeId, type);
        // Only rewarded slots (type 0) wait for a threeReport as well.
        idleUntil(() -> answer[0] != null && stats(adID).size() >= 3 && (type == 1 || !reports(adID).isEmpty()));
        assertEquals(0, (int) answer[0]);
        // each adStat is its own HttpRequest thread, so the server may record them in any order
        List<Integer> actions = actions(adID);
        Collections.sort(actions);
        assertEquals(asList(0, 1, 5), actions);
        if (type == 0) {
            JSONObject r = reports(adID).get(0);
            // The report must carry the platform number as type, user 11 as repeat, the code id as
            // clickId and the reward fields.
            assertEquals(asList(platID, "11", codeId, 5, "元宝", "额外信息"), asList(r.opt("type"), r.opt("repeat"),
                    r.opt("clickId"), r.opt("clickType"), r.opt("imei"), r.opt("android")));
        }
    }

    /**
     * Shows on a new, fully set-up activity; the callback puts its code in a one-slot array the
     * caller polls, and returns 0 as the Function1's Int result.
     */
    private static Integer[] show(String codeId, int type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Integer[] answer = new Integer[1];
        AdManagerTD.INSTANCE.show(codeId, type, activity, code -> {
            answer[0] = code;
            return 0;
        });
        return answer;
    }

    /**
     * StatAd posts for one ad, matched on the height field.
     */
    private static List<JSONObject> stats(int adID) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : server.posts("StatAd")) {
            if (post.optInt("height") == adID) {
                found.add(post);
            }
        }
        return found;
    }

    /**
     * paixu values in the order the server received them.
     */
    private static List<Integer> actions(int adID) {
        List<Integer> actions = new ArrayList<>();
        for (JSONObject post : stats(adID)) {
            actions.add(post.optInt("paixu"));
        }
        return actions;
    }

    /**
     * threeReport posts whose id equals the ad id as a string.
     */
    private static List<JSONObject> reports(int adID) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : server.posts("threeReport")) {
            if (post.optString("id").equals(String.valueOf(adID))) {
                found.add(post);
            }
        }
        return found;
    }
}
