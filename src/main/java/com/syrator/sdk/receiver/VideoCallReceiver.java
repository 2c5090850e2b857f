/*
 * Forwards the video screen's broadcasts to one Recall, passing the type (1 show, 2 complete, 3
 * error, 4 close from TDPortraitVideoActivity) and the ad's slot id.
 */
package com.syrator.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoCallReceiver extends BroadcastReceiver {
    private Recall recall;

    public interface Recall {
        void call(int type, String adId);
    }

    public void setInter(Recall recall) {
        this.recall = recall;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String adId = intent.getStringExtra("adId");
        // the loaders call adId.equals(...): an ad without a slot id (SyraTorAdView's) matches none
        if (recall != null && adId != null && "com.call.REWARDCALLBACK".equals(intent.getAction())) {
            // A broadcast without a type arrives as 0.
            recall.call(intent.getIntExtra("type", 0), adId);
        }
    }
}
