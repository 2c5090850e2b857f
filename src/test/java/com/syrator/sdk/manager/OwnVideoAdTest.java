/*
 * Tests the SDK's own video ads. AdManagerTD.showVideo and show must cache the served video, then
 * start the portrait or landscape video activity with the ad in its intent. Closing that screen
 * answers 0 once and finishes it. The tests also cover a rewarded completion sending a
 * threeReport, repeated loadFullAd calls, a cache that cannot be written, and loaders that
 * register once and unregister on destroy. codes collects both callback answers and loader
 * failures, so an empty list means nothing has been answered.
 */
package com.syrator.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.syrator.sdk.Config;
import com.syrator.sdk.R;
import com.syrator.sdk.ServerCase;
import com.syrator.sdk.activity.TDLandscapeVideoActivity;
import com.syrator.sdk.activity.TDPortraitVideoActivity;
import com.syrator.sdk.callback.FullVideoADCallBack;
import com.syrator.sdk.callback.RewardVideoADCallBack;
import com.syrator.sdk.model.SyraTorAd;
import com.syrator.sdk.utils.FileLoad;
import com.syrator.sdk.utils.TDError;
import com.zalratec.vmnovel.a0b923820dcc509adata.entity.AdPostion;
import com.zalratec.vmnovel.utils.manager.AdManagerTD;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OwnVideoAdTest extends ServerCase {
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Adds each answered code to codes and returns 0 as the Function1's Int result.
     */
    private final Function1<Integer, Integer> answer = code -> {
        codes.add(code);
        return 0;
    };
    private Activity host;
    private String url;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        url = server.url() + "/files/ad.mp4";
    }

    /** Counts closes and keeps failure codes, for either loader. */
    private class Calls implements FullVideoADCallBack, RewardVideoADCallBack {
        /**
         * Counts onAdClose calls so a test can check that one broadcast gives one close.
         */
        int closes;
        public void onADLoad() {}
        public void onVideoCached(String path) {}
        public void onVideoComplete() {}
        public void onAdShow() {}
        public void onAdClick() {}
        public void onAdClose() {
            closes++;
        }
        public void onAdFail(int code, String msg) {
            codes.add(code);
        }
    }

    /**
     * Waits until host starts an activity, then removes that intent from the queue, so each call
     * returns the next start.
     */
    private Intent started() {
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Taps the close button, waits for an answer and expects exactly one 0 and a finishing screen.
     */
    private static void close(Activity screen, List<Integer> answers) {
        screen.findViewById(R.id.mSyraTorCloseButton).performClick();
        idleUntil(() -> !answers.isEmpty());
        assertEquals(Arrays.asList(0), answers);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rewardedVideoIsCachedPlayedReportedAndClosed() {
        // Taking the report count first lets the new report be read by index.
        int reports = server.posts("threeReport").size();
        AdManagerTD.INSTANCE.showVideo(1, AdPostion.LISTEN_AD, host, answer);
        Intent intent = started();
        // By the time the screen starts, the video is no longer marked as downloading and sits at
        // FileLoad's path.
        assertFalse(Config.isDowloading(url));
        assertTrue(new File(FileLoad.getFilePath(host, url)).exists());
        assertEquals(TDPortraitVideoActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(TDPortraitVideoActivity.class, intent).setup().get();
        // Fires the VideoView's completion listener as if playback ended, and the report is
        // awaited only after that.
        shadowOf((VideoView) screen.findViewById(R.id.mSyraTorVideoView)).getOnCompletionListener().onCompletion(null);
        idleUntil(() -> server.posts("threeReport").size() > reports);
        JSONObject report = server.posts("threeReport").get(reports);
        assertEquals("602", report.optString("id"));
        assertEquals("1301", report.optString("clickId"));
        // Nothing has been answered before the close.
        assertTrue(codes.isEmpty());
        close(screen, codes);
    }

    @Test
    public void fullScreenVideoClosesAndLoadFullAdShowsItsKeptLoaderAgain() {
        AdManagerTD.INSTANCE.showVideo(2, AdPostion.LISTEN_AD, host, answer);
        Intent intent = started();
        // Type 2 loads slot 1302, carried in the intent's ad.
        assertEquals("1302", ((SyraTorAd) intent.getSerializableExtra("ad")).adPlcID);
        close(Robolectric.buildActivity(TDPortraitVideoActivity.class, intent).setup().get(), codes);
        List<Integer> kept = new ArrayList<>();
        Function1<Integer, Integer> keptAnswer = code -> {
            kept.add(code);
            return 0;
        };
        // Each loadFullAd call for 1302 must start the video screen, and closing the second screen
        // must answer keptAnswer with 0.
        AdManagerTD.INSTANCE.loadFullAd("1302", host, keptAnswer, true);
        started();
        AdManagerTD.INSTANCE.loadFullAd("1302", host, keptAnswer, true);
        close(Robolectric.buildActivity(TDPortraitVideoActivity.class, started()).setup().get(), kept);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void cachedVideoPlaysFromTheCacheOnTheLandscapeScreen() throws Exception {
        // A one-byte file already at the cache path is used as is: its length stays 1 and the
        // landscape screen plays that path.
        File cached = new File(FileLoad.getFilePath(host, url));
        Files.write(cached.toPath(), new byte[]{1});
        AdManagerTD.INSTANCE.showVideo(1, AdPostion.LISTEN_AD, host, answer);
        Intent intent = started();
        assertEquals(TDLandscapeVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, cached.length());
        Activity screen = Robolectric.buildActivity(TDLandscapeVideoActivity.class, intent).setup().get();
        assertEquals(cached.getPath(),
                shadowOf((VideoView) screen.findViewById(R.id.mSyraTorVideoView)).getVideoPath());
    }

    @Test
    public void videoThatCannotBeCachedFailsWithVideoDownloadError() throws Exception {
        File cache = host.getCacheDir();
        // The directory is emptied first, because File.delete removes only an empty directory; a
        // plain file then takes its place so the video cannot be written.
        for (File file : cache.listFiles()) {
            file.delete();
        }
        assertTrue(cache.delete() && cache.createNewFile());
        TDFullVideoLoader loader = new TDFullVideoLoader(host, "1302");
        loader.setFullVideoADCallBack(new Calls());
        loader.loadAD();
        idleUntil(() -> !codes.isEmpty());
        // The only code is ERROR_VIDEO_DOWNLOAD, and the downloading mark is cleared.
        assertEquals(Arrays.asList(TDError.ERROR_VIDEO_DOWNLOAD), codes);
        assertFalse(Config.isDowloading(url));
    }

    @Test
    public void ownAdsOfPlatformsAboveTenOpenTheVideoScreen() {
        // For slot 1311, both type 0 and type 1 open the portrait video screen.
        for (int type = 0; type < 2; type++) {
            AdManagerTD.INSTANCE.show("1311", type, host, answer);
            assertEquals(TDPortraitVideoActivity.class.getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void aLoaderListensOnceThoughItsCallbackIsSetTwiceAndStopsWhenDestroyed() {
        Calls full = new Calls();
        Calls reward = new Calls();
        TDFullVideoLoader fullLoader = new TDFullVideoLoader(host, "1302");
        TDRewardVideoLoader rewardLoader = new TDRewardVideoLoader(host, "1301");
        // Setting each callback twice must still register one receiver, so a single broadcast
        // yields a single close.
        for (int i = 0; i < 2; i++) {
            fullLoader.setFullVideoADCallBack(full);
            rewardLoader.setRewardVideoADCallBack(reward);
        }
        for (String adId : new String[]{"1302", "1301"}) {
            // The type 4 extra is the close signal each loader turns into onAdClose, and the adId
            // extra routes each broadcast to the loader for that slot.
            host.sendBroadcast(new Intent("com.call.REWARDCALLBACK").putExtra("type", 4).putExtra("adId", adId));
        }
        // Delivers the broadcasts queued on the main looper.
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 1), Arrays.asList(full.closes, reward.closes));
        fullLoader.onDestroy();
        rewardLoader.onDestroy();
        // After onDestroy, no receiver for the action remains.
        assertFalse(shadowOf(host.getApplication()).hasReceiverForIntent(new Intent("com.call.REWARDCALLBACK")));
    }
}
