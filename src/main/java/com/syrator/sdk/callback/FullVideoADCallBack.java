/*
 * Extends the base ad listener with load, video-cached and video-complete events.
 */
package com.syrator.sdk.callback;

public interface FullVideoADCallBack extends AdCallBack{
    void onADLoad();
    void onVideoCached(String msg);
    void onVideoComplete();
}
