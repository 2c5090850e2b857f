/*
 * TDSplashAdView calls onAdCached then onAdShow when its image is ready, onAdComplete after 5 s,
 * and onAdSkipped on skip.
 */
package com.syrator.sdk.callback;

public interface SplashAdCallBack extends AdCallBack{
    void onAdCached();
    void onAdComplete();
    void onAdSkipped();
}
