/*
 * Drives a status-bar notification and toasts for an OkDownload APK task, and reports the end of
 * the download for the ad it belongs to. infoReady stores the total length. progress uses it for
 * the bar, and DownloadProcessor2's subclass reads it for percentages. initNotification must be
 * called before the task is enqueued, because the whole-task callbacks use the manager and builder
 * it creates. Per-connection and per-block callbacks do nothing. Each update is posted under the
 * task id, so it replaces the previous one.
 */
package com.syrator.sdk.download2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.syrator.sdk.R;
import com.syrator.sdk.http.RequestImpl;
import com.syrator.sdk.model.SyraTorAd;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

public class SimpleDownloadListener extends DownloadListener4WithSpeed {
    private static final String TAG = "DownloadProcessor2";
    /**
     * Package-private so the subclass in DownloadProcessor2 can read it. It is 0 until infoReady
     * runs.
     */
    int totalLength;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    private Context context;
    /**
     * The MD5-based file name, which also serves as the notification channel id.
     */
    private String fileName;
    private String readableFileName;
    private DownloadTask task;
    private String downloadUrl;
    private SyraTorAd mAd;

    SimpleDownloadListener(Context context, DownloadTask task, String downloadUrl, String fileName, SyraTorAd ad) {
        // Keeps the application context, not whatever context the caller passed, since the
        // listener lives for the whole download.
        this.context = context.getApplicationContext();
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
        // Derives a display name from the URL for the notification title.
        this.readableFileName = URLUtil.guessFileName(downloadUrl, "apk下载", "application/vnd.android.package-archive");
        this.task = task;
        this.mAd = ad;
    }

    @Override
    public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        // Runs before progress callbacks, so the bar and the subclass's percentage have a length
        // to work with.
        totalLength = (int) info.getTotalLength();
    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

    }

    @Override
    public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

    }

    public void initNotification(){
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the file name as the channel id gives each distinct URL its own channel. Channels
        // exist only from Android O, hence the version check.
        String channelId = fileName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "syratorDownload", NotificationManager.IMPORTANCE_MIN);
            manager.createNotificationChannel(channel);
        }

        builder = new NotificationCompat.Builder(context, channelId);
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle("下载" + readableFileName)
                .setContentText("下载中...")
                .setSmallIcon(R.drawable.syrator_download_icon);
        // Tapping the notification sends a broadcast carrying the URL and ad. The task id as
        // request code keeps each task's PendingIntent separate, and FLAG_CANCEL_CURRENT replaces
        // an older one with the same id.
        Intent intent  = NotificationReceiver.newIntent(downloadUrl, mAd);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, task.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
    }


    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
        builder.setContentText("速度: " + taskSpeed.speed());
        // The max comes from infoReady. The offset is cast to int to match it.
        builder.setProgress(totalLength, (int) currentOffset, false);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void taskStart(@NonNull DownloadTask task) {
        builder.setTicker("正在下载应用...");
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setContentText("正在下载应用...");
        // An indeterminate bar, because the length is not known yet when the task starts.
        builder.setProgress(0,0, true);
        manager.notify(task.getId(), builder.build());
        Toast.makeText(context,"开始下载...",Toast.LENGTH_LONG).show();
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
        // No longer ongoing, so the user can dismiss it. Auto-cancel stays off, so tapping it does
        // not remove it.
        builder.setOngoing(false);
        builder.setAutoCancel(false);
        if (cause == EndCause.COMPLETED) {
            if (mAd != null) {
                // Reports event 7 for the ad and re-sends any entries in its redowninstall list
                // through RequestImpl.repost.
                mAd.upActionEvent(7, "");
                List<String> reInstall = mAd.redowninstall;
                if (reInstall != null && reInstall.size() > 0) {
                    RequestImpl.getInstance().repost(reInstall);
                }
            }
            // A 1-of-1 bar shows as full whatever the file size was.
            builder.setProgress(1,1, false);
            builder.setTicker("下载完成");
            builder.setContentText("点击安装");
        } else if (cause == EndCause.SAME_TASK_BUSY || cause == EndCause.FILE_BUSY){
            // The same task or file is already downloading, so only a toast is shown. The
            // notification is still reposted below, now dismissable.
            Toast.makeText(context,"该文件已经在下载中",Toast.LENGTH_LONG).show();
        } else {
            // Other causes, such as errors or cancellation, keep the bar at the saved offset when
            // the total is known. Event 9 is reported, and the text asks the user to tap to
            // continue.
            BreakpointInfo info = task.getInfo();
            if (info != null) {
                long total = info.getTotalLength();
                long offset = info.getTotalOffset();
                if (total > 0) {
                    builder.setProgress((int) total, (int) offset, false);
                }
            }
            if (mAd != null) {
                mAd.upActionEvent(9, "");
            }
            builder.setTicker("网络不稳定，下载已暂停，点击继续下载");
            builder.setContentText("网络不稳定，下载已暂停，点击继续下载");
            Toast.makeText(context, "网络不稳定，下载已暂停，重试会继续下载", Toast.LENGTH_LONG).show();
        }
        // The final state is posted now and again one second later from the main thread.
        manager.notify(task.getId(), builder.build());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.notify(task.getId(), builder.build());
            }
        }, 1 * 1000);
    }
}
