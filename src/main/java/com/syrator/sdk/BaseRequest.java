/*
 * Declares the ad-request operations that TDSDK forwards its calls to; TDSDK.getInstance fills
 * this with RequestImpl. Each ad method takes a Context, a code id and a
 * RequestImpl.RequestListener that receives the outcome. There are two families: req* methods and
 * get* methods. Both cover splash, screen, full-screen or full video, native, draw-native, banner
 * and reward ads. The remaining methods handle SDK init, ad statistics, third-party reports and
 * server lookups of ids and hosts.
 */
package com.syrator.sdk;

import android.content.Context;

import com.syrator.sdk.http.RequestImpl;

import org.json.JSONObject;

public interface BaseRequest {
    void reqSplashAd(final Context context, final String codeId, final int reqType, final RequestImpl.RequestListener listener);
    void reqScreenAd(final Context context, final String codeId, final int reqType, final RequestImpl.RequestListener listener);
    void reqFullScreenAd(final Context context, final String codeId, final int reqType, final RequestImpl.RequestListener listener);
    void reqNativeAd(final Context context, final String codeId, final int reqType, final RequestImpl.RequestListener listener);
    /**
     * Unlike the other req methods, this one takes no reqType.
     */
    void reqDrawNativeAd(final Context context, final String codeId, final RequestImpl.RequestListener listener);
    void reqBannerAd(final Context context, final String codeId, final int reqType, final RequestImpl.RequestListener listener);
    void reqRewardAd(final Context context, final String codeId, final int reqType, final RequestImpl.RequestListener listener);
    /**
     * TDSDK calls this only when the current process name equals the package name.
     */
    void initSdk( final Context context);
    /**
     * TDSDK.adStat passes its tag argument here as repeat.
     */
    void adStat(final String id,final int width, final int height,final int paixu,final JSONObject gps,final int actionType, final String repeat,String clickId,String callbackUrl);
    void threeReport(final Context context, final String id, final int type, final String repeat, final String clickId,final int clickType,final String imei,final String android);
    /**
     * TDSDK.initCsjSdk expects onSuccess to receive a JSONObject as its first argument, carrying
     * csjAppId and scAppID.
     */
    void threeAppId(final Context context, final String appid,final RequestImpl.RequestListener listener);
    void reqHostUrl(final Context context, final String appid,final RequestImpl.RequestListener listener);

    void getSplashAd(Context context, String codeId, int reqType, RequestImpl.RequestListener requestListener);
    void getFullVideoAd(Context context, String codeId, int reqType, RequestImpl.RequestListener requestListener);
    void getRewardVideoAd(Context context, String codeId, int reqType, RequestImpl.RequestListener requestListener);
    /**
     * TDSDK.getNativeAd passes its adNum as reqType and its width as count.
     */
    void getNativeAd(Context context, String codeId,int reqType, int count, RequestImpl.RequestListener requestListener);
    void getDrawNativeAd(Context context, String codeId, int reqType, RequestImpl.RequestListener requestListener);
    void getBannerAd(Context context, String codeId, int reqType, RequestImpl.RequestListener requestListener);
    void getScreenAd(Context context, String codeId, int reqType, RequestImpl.RequestListener requestListener);
}
