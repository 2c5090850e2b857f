/*
 * Downloads an ad's APK into the app's external Downloads directory with OkDownload and reports
 * progress and the finished file to a caller's listener. downloadApk screens the URL and catches
 * exceptions, then delegates to downloadApkCareWifi with Wi-Fi not required. That method builds
 * the task and wraps it in an anonymous SimpleDownloadListener subclass: the parent updates the
 * notification, and the subclass forwards to the caller. It sets up the notification before
 * enqueuing. A null or empty URL, an exception caught in downloadApk, a missing storage directory
 * or any non-completed end reports onFinish(null).
 */
package com.syrator.sdk.download2;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syrator.sdk.TDSDK;
import com.syrator.sdk.model.SyraTorAd;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.syrator.sdk.utils.StringUtils;

import java.io.File;

public class DownloadProcessor2 {
    /**
     * 下载apk
     */
    public static void downloadApk(Context context, String downloadUrl, SyraTorAd mAd, OnApkDownloadListener listener){
        // TextUtils.isEmpty covers both null and "", so either ends at once with a null file and
        // the caller still gets its single onFinish.
        if (TextUtils.isEmpty(downloadUrl)){
            if (listener != null){
                listener.onFinish(null);
            }
            return;
        }
        try {
            downloadApkCareWifi(context, downloadUrl, mAd,false, listener);
        } catch (Exception e) {
            // An exception from building or enqueuing the task ends in the same null-file result.
            if (listener != null){
                listener.onFinish(null);
            }
        }
    }

    public static void downloadApkCareWifi(Context context, @NonNull final String url, final SyraTorAd mAd, boolean wifiRequired, final OnApkDownloadListener listener) {
        // The file name is the URL's MD5, so a repeated URL gives the same file name. With
        // setPassIfAlreadyCompleted, a finished earlier download can then end as completed without
        // being fetched again.
        final String filename = StringUtils.md5(url) + ".apk";//这个可以随意拼
        //common directory
        File downloadCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);;
        // getExternalFilesDir returns null when shared storage is unavailable, so there is nowhere
        // to write and the caller gets a null file.
        if(downloadCacheDir == null) {
            if (listener != null){
                listener.onFinish(null);
            }
            return;
        }
        // Four parallel connections and progress callbacks at most every 100 ms, delivered on the
        // UI thread so the listener can touch views and notifications directly.
        final DownloadTask task = new DownloadTask.Builder(url, downloadCacheDir)
                .setConnectionCount(4)
                .setFilename(filename)
                // the minimal interval millisecond for callback progress.
                .setMinIntervalMillisCallbackProcess(100)
                .setPassIfAlreadyCompleted(true)
                .setAutoCallbackToUIThread(true)
                .setWifiRequired(wifiRequired)
                .build();

        final SimpleDownloadListener downloadListener = new SimpleDownloadListener(context, task, url, filename, mAd) {
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                // Calls super first so the notification and ad events are updated before the
                // caller hears the result.
                super.taskEnd(task, cause, realCause, taskSpeed);
                if (cause == EndCause.COMPLETED){
                    // The ad is stored on the SDK singleton only after a completed download, never
                    // on failure.
                    TDSDK.getInstance().downloadAD = mAd; //最终成功的才可以设置
                    if (listener != null){
                        listener.onFinish(task.getFile());
                    }
                }else {
                    if (listener != null){
                        listener.onFinish(null);
                    }
                }
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                super.progress(task, currentOffset, taskSpeed);
                // totalLength is set by infoReady and is 0 before then, which would divide by
                // zero. Example: 5,000,000 of 20,000,000 bytes gives 25.0, sent as 25.
                double percent = totalLength == 0 ? 0 :   (double)currentOffset/totalLength*100.0;
                if (listener != null){
                    listener.onProgress((int) percent);
                }
            }
        };
        // Must come before enqueue: taskStart, progress and taskEnd use the manager and builder
        // that initNotification creates.
        downloadListener.initNotification();
        task.enqueue(downloadListener);
    }



    /**
     * onProgress receives the whole-number percentage. onFinish receives the downloaded file, or
     * null for any failure.
     */
    public interface OnApkDownloadListener{
        void onProgress(int progress);
        void onFinish(File file);
    }
}
