/*
 * Reports an install for the ad being downloaded: when any package is added, the pending
 * TDSDK.downloadAD is reported with action 8 and then cleared.
 */
package com.syrator.sdk.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syrator.sdk.TDSDK;
import com.syrator.sdk.model.SyraTorAd;

public class ApplicationStatusReceiver extends BroadcastReceiver {
    private static Application registered;

    /**
     * Registers once per application, however often initSdk runs.
     */
    public static void registerInstallAppBroadcastReceiver() {
        if (registered == TDSDK.application) {
            return;
        }
        registered = TDSDK.application;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        filter.addDataScheme("package");
        registered.registerReceiver(new ApplicationStatusReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SyraTorAd ad = TDSDK.getInstance().downloadAD;
        if (ad != null) {
            // Cleared before reporting so a second install reports nothing; the added package is
            // not compared with the ad.
            TDSDK.getInstance().downloadAD = null;
            ad.upActionEvent(8, "");
        }
    }
}
