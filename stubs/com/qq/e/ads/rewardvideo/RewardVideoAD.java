// Stand-in for the Tencent GDT ad SDK (com.qq.e), which is not served.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(posId)) {
            listener.onError(new AdError(60001, "empty slot id"));
            return;
        }
        listener.onADLoad();
        listener.onVideoCached();
    }

    /**
     * Fires show, complete and close at once, never onReward as GDT does.
     */
    public void showAD() {
        listener.onADShow();
        listener.onVideoComplete();
        listener.onADClose();
    }
}
