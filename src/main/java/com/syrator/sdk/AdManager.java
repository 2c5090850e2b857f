/*
 * Keeps one shared TTAdNative, built from the TTAdManager that TTAdManagerHolder returns and the
 * Application stored in TDSDK. getTTAdNative reuses the cached instance, while initAd always
 * builds a new one and replaces it.
 */
package com.syrator.sdk;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class AdManager {

    private static TTAdNative mTTAdNative;

    public static TTAdNative getTTAdNative(String appid) {
        if (mTTAdNative != null) {
            return mTTAdNative;
        }
        TTAdManager manager = TTAdManagerHolder.get(appid);
        // The result is unused. TDSDK.application is set only by TDSDK.initSdk, so before that
        // call createAdNative receives null.
        TDSDK.getInstance();
        mTTAdNative = manager.createAdNative(TDSDK.application);
        return mTTAdNative;
    }

    public static void initAd(String appid) {
        TTAdManager manager = TTAdManagerHolder.get(appid);
        TDSDK.getInstance();
        mTTAdNative = manager.createAdNative(TDSDK.application);
    }
}
