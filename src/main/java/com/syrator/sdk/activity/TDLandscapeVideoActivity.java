/*
 * Same video playback and broadcasts as TDPortraitVideoActivity; invoke starts this subclass so it
 * has its own activity entry.
 */
package com.syrator.sdk.activity;

import android.content.Context;

import com.syrator.sdk.model.SyraTorAd;

/**
 * 横屏的自有视频页面 (方向由 AndroidManifest 固定)
 */
public class TDLandscapeVideoActivity extends TDPortraitVideoActivity {

    public static void invoke(Context context, SyraTorAd ad) {
        start(context, ad, TDLandscapeVideoActivity.class);
    }
}
