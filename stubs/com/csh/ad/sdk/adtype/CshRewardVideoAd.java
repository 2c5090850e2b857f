// Stand-in for the Csh ad SDK (com.csh.ad.sdk), which is not served.
package com.csh.ad.sdk.adtype;

import android.app.Activity;
import android.text.TextUtils;

import com.csh.ad.sdk.base.a_2;
import com.csh.ad.sdk.config.RewardVideoAdConfiguration;
import com.csh.ad.sdk.listener.CshAppDownloadListener;
import com.csh.ad.sdk.listener.CshRewardVideoI;
import com.csh.ad.sdk.listener.CshRewardVideoListener;

public class CshRewardVideoAd extends a_2<CshRewardVideoListener> {
    private final RewardVideoAdConfiguration configuration;

    public CshRewardVideoAd(Activity activity, RewardVideoAdConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void loadAd() {
        if (TextUtils.isEmpty(configuration.codeId)) {
            listener.onFailed(60001, "empty slot id");
            return;
        }
        listener.onADLoad(new CshRewardVideoI() {
            @Override
            public void setAppDownloadListener(CshAppDownloadListener downloadListener) {
            }

            // No video plays in this stub: startPlayer reports expose, complete and close at once
            // and never calls onRewardVerify.
            @Override
            public void startPlayer() {
                listener.onADExpose();
                listener.onVideoComplete();
                listener.onVideoClose();
            }
        });
        listener.onVideoCached();
    }
}
