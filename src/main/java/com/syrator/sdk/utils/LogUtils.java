/*
 * Writes error and info lines to the Android log only when the LOG_DEBUG build flag is set, while
 * exUpdate always logs a throwable with its stack trace.
 */
package com.syrator.sdk.utils;

import android.util.Log;

import com.syrator.sdk.BuildConfig;

public class LogUtils {
    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void exUpdate(Throwable e) {
        Log.e("SyraTor", String.valueOf(e), e);
    }
}
