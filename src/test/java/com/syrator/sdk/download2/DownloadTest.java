/*
 * Robolectric tests of DownloadProcessor2.downloadApk and NotificationReceiver against the local
 * ad server. A test that ties its download to an ad first fetches a rewarded ad for slot 1301, so
 * its order number identifies the StatAd posts. It then starts a download and runs the main looper
 * until the shared listener reports the end. Success is judged by the file's name and bytes, one
 * StatAd post per order, the redowninstall hit and the text of the single notification. Failure is
 * judged by a null file and a different notification text.
 */
package com.syrator.sdk.download2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.syrator.sdk.ServerCase;
import com.syrator.sdk.TDSDK;
import com.syrator.sdk.http.RequestImpl;
import com.syrator.sdk.model.SyraTorAd;
import com.syrator.sdk.utils.StringUtils;

import org.json.JSONObject;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class DownloadTest extends ServerCase {
    private final Application app = RuntimeEnvironment.getApplication();
    private File file;
    private boolean ended;
    /**
     * Every download in a test reports to this one listener; onFinish stores the file (null after
     * a failed download, as the tests assert) and sets ended, which tests reset before their next
     * download.
     */
    private final DownloadProcessor2.OnApkDownloadListener listener = new DownloadProcessor2.OnApkDownloadListener() {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onFinish(File f) {
            file = f;
            ended = true;
        }
    };

    @Before
    public void startOkDownload() {
        // Registers OkDownload's provider under the authority built from the app id before each
        // test, so OkDownload is ready before downloadApk runs.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.zalratec.vmnovel.com.liulishuo.okdownload");
    }

    /**
     * Requests a rewarded ad for slot 1301 and builds a SyraTorAd from the first data entry,
     * stamping the slot and the answer's orderNo that stats matches on. The one-slot array lets
     * the callback hand the ad out. A failed request is ignored, so idleUntil then fails with
     * timed out.
     */
    private SyraTorAd ad() {
        SyraTorAd[] ad = new SyraTorAd[1];
        TDSDK.getInstance().reqRewardAd(app, "1301", 1, new RequestImpl.RequestListener() {
            @Override
            public void onSuccess(Object... objects) {
                JSONObject answer = (JSONObject) objects[0];
                SyraTorAd got = new SyraTorAd().fromJson(answer.optJSONArray("data").optJSONObject(0));
                got.adPlcID = "1301";
                got.orderNo = answer.optString("orderNo");
                ad[0] = got;
            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onOtherAd(String data) {
            }
        });
        idleUntil(() -> ad[0] != null);
        return ad[0];
    }

    /**
     * Counts StatAd posts for this ad's order, sent as repeat, whose paixu equals action; after
     * one finished download, stats(ad, 7) is 1.
     */
    private int stats(SyraTorAd ad, int action) {
        int n = 0;
        for (JSONObject post : server.posts("StatAd")) {
            n += ad.orderNo.equals(post.optString("repeat")) && post.optInt("paixu") == action ? 1 : 0;
        }
        return n;
    }

    /**
     * The file downloadApk is expected to produce: the external Downloads dir, named by the URL's
     * MD5 plus .apk, so one URL always maps to one path.
     */
    private File apk(String url) {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), StringUtils.md5(url) + ".apk");
    }

    /**
     * Text of the only posted notification; it asserts there is exactly one.
     */
    private String notice() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, all.size());
        return String.valueOf(all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void downloadsTheApkAndOffersTheInstall() throws Exception {
        SyraTorAd ad = ad();
        String url = server.url() + "/files/app.apk";
        // The count taken before the download lets the wait and the check look only at the hit
        // this download adds.
        int hits = server.hits("redowninstall").size();
        DownloadProcessor2.downloadApk(app, url, ad, listener);
        // The three signs of success can come in any order, so all of them are polled together.
        idleUntil(() -> ended && stats(ad, 7) == 1 && server.hits("redowninstall").size() == hits + 1);
        assertEquals(apk(url), file);
        // The downloaded bytes must equal the file on disk under stubs/adserver/files.
        assertArrayEquals(Files.readAllBytes(new File("stubs/adserver/files/app.apk").toPath()),
                Files.readAllBytes(file.toPath()));
        // The hit carries the served ad's id, 602, as adID.
        assertEquals("/track/redowninstall?adID=602", server.hits("redowninstall").get(hits));
        // After a finished download, this exact ad object is TDSDK's downloadAD.
        assertSame(ad, TDSDK.getInstance().downloadAD);
        assertEquals("点击安装", notice());
    }

    @Test
    public void aFailedDownloadPausesAndAnEmptyUrlEndsAtOnce() {
        SyraTorAd ad = ad();
        // An empty URL ends the download at once: ended is already true with no looper run.
        DownloadProcessor2.downloadApk(app, "", ad, listener);
        assertTrue(ended);
        ended = false;
        // The server has no none.apk, so this download fails and the listener gets null, with one
        // StatAd post with paixu 9.
        DownloadProcessor2.downloadApk(app, server.url() + "/files/none.apk", ad, listener);
        idleUntil(() -> ended && stats(ad, 9) == 1);
        assertNull(file);
        assertNotSame(ad, TDSDK.getInstance().downloadAD);
        // After the failure the notification shows the paused text, which offers to resume on a
        // tap.
        assertEquals("网络不稳定，下载已暂停，点击继续下载", notice());
    }

    @Test
    public void downloadsWithoutAnAdEndAsTheirListenerWaits() {
        String url = server.url() + "/files/app.apk";
        DownloadProcessor2.downloadApk(app, url, null, listener);
        idleUntil(() -> ended);
        assertEquals(apk(url), file);
        ended = false;
        DownloadProcessor2.downloadApk(app, server.url() + "/files/none.apk", null, listener);
        idleUntil(() -> ended);
        assertNull(file);
    }

    @Test
    public void theTapGoesOnDownloadingThenOpensTheInstaller() {
        SyraTorAd ad = ad();
        String url = server.url() + "/files/app.apk";
        // Calling the receiver with its own intent acts as the notification tap: the first tap
        // starts the download, and once the APK exists the same tap opens the installer.
        new NotificationReceiver().onReceive(app, NotificationReceiver.newIntent(url, ad));
        idleUntil(() -> stats(ad, 7) == 1 && apk(url).exists());
        new NotificationReceiver().onReceive(app, NotificationReceiver.newIntent(url, ad));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent views the APK by its package-archive MIME type and a URI ending in
        // the APK's file name.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk(url).getName(), install.getData().getLastPathSegment());
    }
}
