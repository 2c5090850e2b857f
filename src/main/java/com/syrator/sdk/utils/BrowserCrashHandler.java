/*
 * Process-wide uncaught-exception handler that logs every crash through LogUtils.exUpdate and then
 * hands it to the handler installed before it.
 */
package com.syrator.sdk.utils;

import android.content.Context;

public class BrowserCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final BrowserCrashHandler instance = new BrowserCrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public static BrowserCrashHandler getInstance() {
        return instance;
    }

    /**
     * Installs once; later calls keep the handler it first found, so it never hands on to itself.
     */
    public synchronized void init(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LogUtils.exUpdate(e);
        // With no earlier handler, the exception ends here after logging and the throwing thread
        // simply stops.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
