/*
 * Downloads files into the app's cache directory, each named by the MD5 of its URL. An instance
 * downloads one URL on a worker thread while registered in Config.fileLoad. It then unregisters on
 * the main thread and hands the path to each queued callback. The static download does the
 * transfer, both for instances and for ImageCacheManager.
 */
package com.syrator.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syrator.sdk.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileLoad {
    private static final String TAG = "SyraTor_FileLoad";
    private String url;
    private List<LoadCallBack> callBacks = new ArrayList<>();

    public interface LoadCallBack {
        void onComplete(String path);
    }

    public FileLoad(String url) {
        this.url = url;
    }

    public static String getFilePath(Context context, String url) {
        return new File(context.getCacheDir(), StringUtils.md5(url)).getAbsolutePath();
    }

    /**
     * A callback added after completion is never called, since the list is walked only once.
     */
    public void loadFile(LoadCallBack callBack) {
        callBacks.add(callBack);
    }

    public void downloadFile(Context context, final int adId) {
        // No second thread starts while Config reports this URL as downloading.
        if (Config.isDowloading(url)) {
            return;
        }
        Config.fileLoad.put(url, this);
        final String path = getFilePath(context, url);
        new Thread() {
            @Override
            public void run() {
                download(url, path);
                // adId appears only in this log line.
                LogUtils.i(TAG, "adId = " + adId + " url = " + url + " exists = " + new File(path).exists());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Callbacks get the path even when the download failed, so callers must
                        // check whether the file exists.
                        Config.removeFileLoad(url);
                        for (LoadCallBack callBack : callBacks) {
                            callBack.onComplete(path);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Downloads url to path through a temporary file that is renamed only when whole; nothing is left
     * at path on failure.
     */
    public static void download(String url, String path) {
        File tmp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The read timeout applies to each read, not to the whole download.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("responseCode = " + connection.getResponseCode());
            }
            try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            }
            // A length of -1 means unknown, and then only the rename is checked; a declared 1000
            // bytes with 900 written throws, and the temp file is deleted.
            long length = connection.getContentLength();
            if ((length >= 0 && tmp.length() != length) || !tmp.renameTo(new File(path))) {
                throw new IOException("incomplete " + tmp.length() + "/" + length);
            }
        } catch (Exception e) {
            LogUtils.exUpdate(e);
            tmp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
