/*
 * Declares load, video-cached and video-complete callbacks on top of AdCallBack.
 */
package com.syrator.sdk.callback;

public interface RewardVideoADCallBack extends AdCallBack{
    void onADLoad();
    void onVideoCached(String msg);
    void onVideoComplete();
}
