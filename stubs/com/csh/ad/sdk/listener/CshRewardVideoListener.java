// Stand-in for the Csh ad SDK (com.csh.ad.sdk), which is not served.
package com.csh.ad.sdk.listener;

public interface CshRewardVideoListener {
    void onADLoad(CshRewardVideoI rewardVideoAd);
    void onFailed(int code, String msg);
    void onVideoClose();
    void onVideoCached();
    void onVideoComplete();
    void onRewardVerify(boolean rewardVerify);
    void onAdVideoBarClick();
    void onADExpose();
}
