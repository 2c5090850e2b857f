/*
 * Handles taps on a download notification. When the APK for the carried URL is fully downloaded,
 * it opens the system installer; otherwise it asks DownloadProcessor2 to download it. newIntent
 * builds the explicit intent that carries the URL and the serialized ad.
 */
package com.syrator.sdk.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.liulishuo.okdownload.StatusUtil;
import com.syrator.sdk.TDSDK;
import com.syrator.sdk.model.SyraTorAd;
import com.syrator.sdk.utils.StringUtils;

import java.io.File;

public class NotificationReceiver extends BroadcastReceiver {

    public static Intent newIntent(String downloadUrl, SyraTorAd ad) {
        Intent intent = new Intent(TDSDK.application, NotificationReceiver.class);
        intent.putExtra("url", downloadUrl);
        intent.putExtra("ad", ad);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("url");
        SyraTorAd ad = (SyraTorAd) intent.getSerializableExtra("ad");
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Uses the app-specific external Downloads folder and a file name made of the MD5 of the
        // URL plus ".apk"; getExternalFilesDir returns null when shared storage is unavailable.
        String fileName = StringUtils.md5(url) + ".apk";
        File apk = new File(dir, fileName);
        // OkDownload's memory-only store keeps a task's record while its file is partial and drops it when whole.
        if (dir != null && apk.exists() && StatusUtil.getCurrentInfo(url, dir.getPath(), fileName) == null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".syrator.fileprovider", apk);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // A receiver's context is not an Activity, so starting one needs a new task.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        } else {
            DownloadProcessor2.downloadApk(context, url, ad, null);
        }
    }
}
