/*
 * Tests splash ads shown through AdManagerTD.loadSplashAd, and SyraTorAdView. The served image, 8
 * px wide, fills a TDSplashAdView added to the layout. The splash answers 0 after its timer or on
 * skip and removes its view, and StatAd receives paixu 0 and 5 for ad 601 on slot 1001. Failures
 * answer the server's code or ERROR_ADLOAD. Stat counts start from an index taken at the beginning
 * of each test, so only that test's posts count.
 */
package com.syrator.sdk.manager.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrator.sdk.R;
import com.syrator.sdk.ServerCase;
import com.syrator.sdk.activity.TDPortraitVideoActivity;
import com.syrator.sdk.model.SyraTorAd;
import com.syrator.sdk.utils.TDError;
import com.syrator.sdk.view.SyraTorAdView;
import com.zalratec.vmnovel.SplashActivity;
import com.zalratec.vmnovel.utils.manager.AdManagerTD;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SplashAdTest extends ServerCase {

    /**
     * paixu values of StatAd posts from index from onward for slot 1001 with 601 in height, sorted
     * because the posts can arrive in any order.
     */
    private static List<Integer> actions(int from) {
        List<Integer> found = new ArrayList<>();
        List<JSONObject> posts = server.posts("StatAd");
        for (JSONObject post : posts.subList(from, posts.size())) {
            if ("1001".equals(post.optString("id")) && post.optInt("height") == 601) {
                found.add(post.optInt("paixu"));
            }
        }
        Collections.sort(found);
        return found;
    }

    /**
     * Starts a splash into layout and returns the list its callback fills, for the caller to poll.
     */
    private static List<Integer> splash(Activity activity, String codeId, RelativeLayout layout) {
        List<Integer> codes = new ArrayList<>();
        AdManagerTD.INSTANCE.loadSplashAd(codeId, activity, layout, code -> {
            codes.add(code);
            return 0;
        });
        return codes;
    }

    @Test
    public void launcherShowsServedImageThenFinishesWithZero() {
        int stats = server.posts("StatAd").size();
        // Building SplashActivity runs its onCreate, which starts the splash in splash_container.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RelativeLayout layout = activity.findViewById(R.id.splash_container);
        // The splash view is the container's first child, and the image is the splash view's first
        // child.
        TDSplashAdView view = (TDSplashAdView) layout.getChildAt(0);
        ImageView image = (ImageView) view.getChildAt(0);
        idleUntil(() -> image.getDrawable() != null);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // After 4.8 s of looper time the activity must still be open, so the splash lasts longer
        // than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertFalse(activity.isFinishing());
        idleUntil(() -> activity.isFinishing() && actions(stats).size() == 2);
        // The splash view has been removed from the container, and SplashActivity logged code 0.
        assertEquals(0, layout.getChildCount());
        assertEquals(Arrays.asList(0, 5), actions(stats));
        assertEquals("code == 0", ShadowLog.getLogsForTag("splash").get(0).msg);
    }

    @Test
    public void skipClosesEarlyWithZero() {
        int stats = server.posts("StatAd").size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        List<Integer> codes = splash(activity, "1001", layout);
        TDSplashAdView view = (TDSplashAdView) layout.getChildAt(0);
        // The second child appears once the ad shows; tapping it answers 0 at once and removes the
        // splash view.
        idleUntil(() -> view.getChildAt(1).isShown());
        view.getChildAt(1).performClick();
        assertEquals(Arrays.asList(0), codes);
        assertEquals(0, layout.getChildCount());
        // Six more seconds must bring no second answer from the timer, while both stats still
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        idleUntil(() -> actions(stats).size() == 2);
        assertEquals(Arrays.asList(0), codes);
        assertEquals(Arrays.asList(0, 5), actions(stats));
    }

    @Test
    public void failedRequestOrNetworkSlotAnswersErrorCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An unknown code id gets the server's 40004, and slot 1401 is answered with ERROR_ADLOAD.
        List<Integer> unknown = splash(activity, "nope", new RelativeLayout(activity));
        List<Integer> network = splash(activity, "1401", new RelativeLayout(activity));
        idleUntil(() -> !unknown.isEmpty() && !network.isEmpty());
        assertEquals(Arrays.asList(40004), unknown);
        assertEquals(Arrays.asList(TDError.ERROR_ADLOAD), network);
    }

    @Test
    public void adViewShowsRewardAdImageAndTapOpensVideo() {
        // Robolectric's legacy graphics mode leaves windows GONE unless told; the view asks only when visible.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Activity.class).setup().get();
        } finally {
            System.clearProperty("robolectric.areWindowsMarkedVisible");
        }
        // With displayMode 2 and adPosition 3, the view requests a reward ad, and its last
        // GetRewardVideoAd post must carry codeId 40.
        SyraTorAdView view = new SyraTorAdView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.displayMode, "2").addAttribute(R.attr.adPosition, "3").build());
        activity.setContentView(view);
        ImageView image = view.findViewById(R.id.mSyraTorAdImageView);
        idleUntil(() -> image.getDrawable() != null);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        List<JSONObject> gets = server.posts("GetRewardVideoAd");
        assertEquals("40", gets.get(gets.size() - 1).optString("codeId"));
        // A tap opens the portrait video activity with the served ad 602 in its intent.
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TDPortraitVideoActivity.class.getName(), started.getComponent().getClassName());
        SyraTorAd ad = (SyraTorAd) started.getSerializableExtra("ad");
        assertNotNull(ad);
        assertEquals("602", ad.adID);
    }
}
