/*
 * Loads an image from a URL on a worker thread and decodes it as a Bitmap or a Movie. The
 * downloaded file is kept in the cache directory's syrator_image folder, named by the MD5 of the
 * URL. The result reaches the listener on the main thread, and a failed download or decode reaches
 * it as null. init must run first, since it sets the context and folder that load builds on.
 */
package com.syrator.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;

import com.syrator.sdk.utils.FileLoad;
import com.syrator.sdk.utils.LogUtils;
import com.syrator.sdk.utils.StringUtils;

import java.io.File;

public class ImageCacheManager {
    private static Context mContext;
    private static File mCacheDir;
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public interface LoadListener<T> {
        void onLoadFinish(T t);
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        mCacheDir = new File(mContext.getCacheDir(), "syrator_image");
        mCacheDir.mkdirs();
    }

    public static void loadCacheAsBitmap(String url, LoadListener<Bitmap> listener) {
        load(url, false, listener);
    }

    public static void loadCacheAsMovie(String url, LoadListener<Movie> listener) {
        load(url, true, listener);
    }

    /**
     * The movie flag is set only by the two public loaders, so T always matches the decoder
     * chosen; each call starts its own thread.
     */
    @SuppressWarnings("unchecked")
    private static <T> void load(final String url, final boolean movie, final LoadListener<T> listener) {
        new Thread() {
            @Override
            public void run() {
                Object result = null;
                try {
                    File file = new File(mCacheDir, StringUtils.md5(url));
                    // A file already present is reused without any network request.
                    if (!file.exists()) {
                        FileLoad.download(url, file.getPath());
                    }
                    result = movie ? Movie.decodeFile(file.getAbsolutePath()) : BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (Throwable e) {
                    LogUtils.exUpdate(e);
                }
                final T t = (T) result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onLoadFinish(t);
                        }
                    }
                });
            }
        }.start();
    }
}
