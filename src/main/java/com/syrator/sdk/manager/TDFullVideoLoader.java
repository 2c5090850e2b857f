/*
 * Loads and shows one full-screen video ad for an ad slot, with the source picked by the server's
 * reply: its own video played in a landscape or portrait activity, a TTAdNative full-screen video,
 * or a UnifiedInterstitialAD. The caller sets a FullVideoADCallBack, which also registers a
 * broadcast receiver for events from the own-video activities, then calls loadAD and later showAD;
 * onDestroy releases the ad and unregisters the receiver. getFullAd stores platId and orderNo from
 * the reply, and every listener that reports events through TDSDK.adStat reads them together with
 * mKsAd. Each third-party load is retried once through errorTimes, which every successful server
 * reply resets to zero.
 */
package com.syrator.sdk.manager;

import android.app.Activity;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.syrator.sdk.AdManager;
import com.syrator.sdk.Config;
import com.syrator.sdk.TDSDK;
import com.syrator.sdk.activity.TDLandscapeVideoActivity;
import com.syrator.sdk.activity.TDPortraitVideoActivity;
import com.syrator.sdk.callback.FullVideoADCallBack;
import com.syrator.sdk.http.RequestImpl;
import com.syrator.sdk.model.KuaiShuaAd;
import com.syrator.sdk.model.SyraTorAd;
import com.syrator.sdk.receiver.VideoCallReceiver;
import com.syrator.sdk.utils.FileLoad;
import com.syrator.sdk.utils.LogUtils;
import com.syrator.sdk.utils.TDError;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements VideoCallReceiver.Recall so the broadcast receiver can hand own-video playback events
 * to call().
 */
public class TDFullVideoLoader implements VideoCallReceiver.Recall{

    private static final String TAG = "KS_KSFullVideoAD";

    private FullVideoADCallBack mFullVideoADCallBack;
    private KuaiShuaAd mKsAd;
    private SyraTorAd mAd;  //自有接口
    private UnifiedInterstitialAD mFullVideoAD;
    private String mAdId;
    private Activity mActivity;
    /**
     * Sent unchanged as the ad type argument of each adStat call and copied into mAd for the
     * own-video activities.
     */
    private int adtype = 2;
    /**
     * Sent with the server request and the TTAdNative slot, and it picks the landscape or portrait
     * activity in showAD.
     */
    private int orientation = 1;//0 横屏，1 竖屏
    /**
     * Source chosen by the server: 0 or anything above 10 is the own ad, 1 is TTAdNative and 2 is
     * UnifiedInterstitialAD.
     */
    private int platId;
    /**
     * Counts failed third-party loads; at 0 a failure triggers one reload, at 1 it is reported to
     * the callback.
     */
    private int errorTimes=0;
    /**
     * Becomes true when a video plays to completion; showAD refuses to play again until the next
     * successful server reply resets it.
     */
    public boolean isshown=false;
    private boolean iscached = false;
    /**
     * Order number from the server reply, passed with every adStat call so events match the served
     * ad.
     */
    String orderNo;
    /**
     * Registered in setFullVideoADCallBack and unregistered in onDestroy or when a new callback
     * replaces it.
     */
    VideoCallReceiver reciver;

    public TDFullVideoLoader(Activity activity, String adId) {
        mActivity = activity;
        mAdId = adId;

        // Orientation is fixed here, once, from the screen size; for example 1920x1080 gives width
        // greater than height, so orientation 0.
        DisplayMetrics dm = mActivity.getApplicationContext().getResources().getDisplayMetrics();
        if (dm.widthPixels > dm.heightPixels) {
            orientation = 0;
        } else {
            orientation = 1;
        }
    }

    public void loadAD() {
        // A null activity or empty slot id fails at once, and a callback set after loadAD never
        // hears about it.
        if (mActivity == null || TextUtils.isEmpty(mAdId)) {
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onAdFail(TDError.ERROR_INITAD, "\u52a0\u8f7d\u53c2\u6570\u9519\u8bef");
            }
            return;
        }
        getFullAd(mActivity, mAdId);
    }

    /**
     * 销毁广告及释放
     */
    public void onDestroy() {
        // The interstitial is closed and destroyed before its reference is dropped, so the SDK can
        // release its resources.
        if (mFullVideoAD != null) {
            mFullVideoAD.close();
            mFullVideoAD.destroy();
            mFullVideoAD = null;
        }
        mFullVideoADCallBack = null;
        mTencentfullVideoADListener = null;
        mUnifiedInterstitialMediaListener = null;
        mKsAd = null;
        mAd = null;
        isshown = false;
        iscached = false;
        // Only a receiver that was registered is unregistered, because unregistering an unknown
        // receiver makes Android throw IllegalArgumentException.
        if (reciver != null) {
            mActivity.unregisterReceiver(reciver);
            reciver = null;
        }
    }

    public void setFullVideoADCallBack(FullVideoADCallBack fullVideoADCallBack) {
        try {
            // Dropping the earlier receiver first keeps just one registration per loader when the
            // callback is set more than once.
            if (reciver != null) {
                mActivity.unregisterReceiver(reciver);
            }
            reciver = new VideoCallReceiver();
            IntentFilter filter = new IntentFilter();
            // The own-video activities send their show, completion, error and close events under
            // this action, and they arrive in call().
            filter.addAction("com.call.REWARDCALLBACK");
            mActivity.registerReceiver(reciver, filter);
            reciver.setInter(this);
        } catch (Exception e) {
            reciver = null;
            if (fullVideoADCallBack != null) {
                fullVideoADCallBack.onAdFail(TDError.ERROR_INSIDE, "回调监听注册失败:" + e.getMessage());
            }
        }
        // The callback is kept even after a registration failure, so load and third-party events
        // still arrive, but own-video events do not.
        mFullVideoADCallBack = fullVideoADCallBack;
    }

    /**
     * 展示全屏视频广告
     */
    public void showAD() {
        if (isshown){
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onAdFail(TDError.ERROR_ADSHOWONE,"\u89c6\u9891\u5df2\u7ecf\u64ad\u653e\u8fc7");
            }
            return;
        }
        // Server ids above 10 fall into the own-ad branch, matching getFullAd; for example, platId
        // 12 is handled as case 0.
        switch (platId > 10 ? 0 : platId){
            case 0:
                if (mAd == null){
                    if (mFullVideoADCallBack != null) {
                        mFullVideoADCallBack.onAdFail(TDError.ERROR_ADORDER,"\u89c6\u9891\u672a\u52a0\u8f7d\u6210\u529f");
                    }
                    return;
                }
                // Orientation 0 opens the landscape activity; any other value opens the portrait
                // one.
                if (orientation == 0){
                    TDLandscapeVideoActivity.invoke(mActivity,mAd);
                }else {
                    TDPortraitVideoActivity.invoke(mActivity,mAd);
                }
                break;
            case 1:
                // mttFullVideoAd stays null until onFullScreenVideoAdLoad runs, so calling show
                // early only shows a toast.
                if (mttFullVideoAd != null) {
                    mttFullVideoAd.showFullScreenVideoAd(mActivity);
                } else {
                    Toast.makeText(mActivity, "No Ad to Show, Please Load Ad", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // This case needs mFullVideoAD to have been built by getIAD while the ad was
                // loading.
                mFullVideoAD.showFullScreenAD(this.mActivity);
                break;
        }
    }

    /**
     * 全屏视频广告监听
     */
    private UnifiedInterstitialADListener mTencentfullVideoADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            LogUtils.i(TAG, "onADReceive ");
            // Load and cache success are both reported here, because this listener's own
            // onVideoCached does nothing.
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onADLoad();
                mFullVideoADCallBack.onVideoCached("\u7f13\u5b58\u6210\u529f");
            }
            // The media listener is attached only once an ad has arrived, so playback events reach
            // mUnifiedInterstitialMediaListener.
            mFullVideoAD.setMediaListener(mUnifiedInterstitialMediaListener);
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onNoAD(AdError adError) {
            // On the first failure getIAD destroys and rebuilds the ad, options are set again and
            // loading restarts; for example errorTimes goes from 0 to 1 and a second failure then
            // takes the else branch.
            if (errorTimes == 0){
                errorTimes ++;
                getIAD();
                setVideoOption();
                mFullVideoAD.loadFullScreenAD();
            }else {
                if (mFullVideoADCallBack != null) {
                    mFullVideoADCallBack.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
                }
                // Stats are sent only when the served ad has an adID, which is parsed as an int
                // before being sent.
                if (mKsAd != null && mKsAd.adID != null) {
                    TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 4, null, platId,orderNo,adError.getErrorCode() + "-" + adError.getErrorMsg(),"");
                }
            }
        }

        @Override
        public void onADOpened() {
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onAdShow();
            }
            if (mKsAd != null && mKsAd.adID != null) {
                // The fourth adStat argument is an event code; in this file 0 marks a show, 2 a
                // click, 1 a completion, 5 a close and 4 a failure.
                TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 0, null, platId,orderNo,"","");
            }
        }

        @Override
        public void onADExposure() {
            LogUtils.i(TAG, "onADExposure ");
        }

        @Override
        public void onADClicked() {
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onAdClick();
            }
            if (mKsAd != null && mKsAd.adID != null) {
                TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 2, null, platId,orderNo,"","");
            }
        }

        @Override
        public void onADLeftApplication() {
            LogUtils.i(TAG, "onADLeftApplication ");
        }

        @Override
        public void onADClosed() {
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onAdClose();
            }
            if (mKsAd != null && mKsAd.adID != null) {
                TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 5, null, platId,orderNo,"","");
            }
        }
    };

    /**
     * 全屏视频广告播放监听
     */
    private UnifiedInterstitialMediaListener mUnifiedInterstitialMediaListener = new UnifiedInterstitialMediaListener() {
        @Override
        public void onVideoInit() {
            LogUtils.i(TAG, "onVideoInit");
        }

        @Override
        public void onVideoLoading() {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(long duration) {
            LogUtils.i(TAG, "onVideoReady, duration = " + duration);
        }

        @Override
        public void onVideoStart() {
            LogUtils.i(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            LogUtils.i(TAG, "onVideoPause");
        }

        @Override
        public void onVideoComplete() {
            // isshown is set before the callback, so a showAD called from inside onVideoComplete
            // is refused.
            isshown = true;
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onVideoComplete();
            }
            if (mKsAd != null && mKsAd.adID != null) {
                TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 1, null, platId,orderNo,"","");
            }
        }

        @Override
        public void onVideoError(AdError adError) {
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
            }
            if (mKsAd != null && mKsAd.adID != null) {
                // The failure stat carries the SDK's code and message joined by a hyphen, for
                // example "5004-msg".
                TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 4, null, platId,orderNo,adError.getErrorCode() + "-" + adError.getErrorMsg(),"");
            }
        }

        @Override
        public void onVideoPageOpen() {
            LogUtils.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose() {
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onAdClose();
            }
            if (mKsAd != null && mKsAd.adID != null) {
                TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 5, null, platId,orderNo,"","");
            }
        }
    };

    /**
     * CSJ
     */
     private TTAdNative mTTAdNative;
     /**
      * Package-private, and set in onFullScreenVideoAdLoad, where showAD later reads it.
      */
     TTFullScreenVideoAd mttFullVideoAd;

    private void loadtt(){
        // Needs mKsAd, which getFullAd fills before it calls loadtt; the TTAdNative instance is
        // looked up by the served appID.
        mTTAdNative = AdManager.getTTAdNative(mKsAd.appID);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mKsAd.posID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080,1920)
                .setOrientation(orientation)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int error, String message) {
                // A retry calls loadtt again, which builds a new slot and listener; errorTimes
                // stays at 1, so a second error is reported.
                if (errorTimes == 0){
                    errorTimes ++;
                    loadtt();
                }else {
                    if (mFullVideoADCallBack != null) {
                        mFullVideoADCallBack.onAdFail(error, message);
                    }
                    if (mKsAd != null && mKsAd.adID != null) {
                        TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 4, null, platId,orderNo,error + "-" + message,"");
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (mFullVideoADCallBack != null) {
                    mFullVideoADCallBack.onADLoad();
                }
                // The ad is stored before its interaction listener is attached, so showAD can play
                // it and the events below report through the shared callback.
                mttFullVideoAd = ttFullScreenVideoAd;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (mFullVideoADCallBack != null) {
                            mFullVideoADCallBack.onAdShow();
                        }
                        if (mKsAd != null && mKsAd.adID != null) {
                            TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 0, null, platId,orderNo,"","");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (mFullVideoADCallBack != null) {
                            mFullVideoADCallBack.onAdClick();
                        }
                        if (mKsAd != null && mKsAd.adID != null) {
                            TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 2, null, platId,orderNo,"","");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (mFullVideoADCallBack != null) {
                            mFullVideoADCallBack.onAdClose();
                        }
                        if (mKsAd != null && mKsAd.adID != null) {
                            TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 5, null, platId,orderNo,"","");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Marks the ad as played, the same as the other two sources do, so showAD
                        // refuses a replay.
                        isshown = true;
                        if (mFullVideoADCallBack != null) {
                            mFullVideoADCallBack.onVideoComplete();
                        }
                        if (mKsAd != null && mKsAd.adID != null) {
                            TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 1, null, platId,orderNo,"","");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                // This SDK reports caching apart from loading, so onVideoCached can arrive after
                // onADLoad.
                if (mFullVideoADCallBack != null) {
                    mFullVideoADCallBack.onVideoCached("\u7f13\u5b58\u6210\u529f");
                }
            }
        });
    }
    /**
     * GDT
     */

    private UnifiedInterstitialAD getIAD() {
        // Any earlier instance is destroyed first, so the retry in onNoAD does not leave two live
        // interstitials.
        if (mFullVideoAD != null) {
            mFullVideoAD.close();
            mFullVideoAD.destroy();
            mFullVideoAD = null;
        }
        // The SDK is set up with the served appID before the ad object is built for the served
        // posID.
        GDTADManager.getInstance().initWith(mActivity,mKsAd.appID);
        mFullVideoAD = new UnifiedInterstitialAD(mActivity, mKsAd.posID, mTencentfullVideoADListener);
        return mFullVideoAD;
    }
    /**
     * Options belong to the current instance only, so they must be applied again after every
     * getIAD, because each call creates a new object.
     */
    private void setVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build();
        mFullVideoAD.setVideoOption(option);
        mFullVideoAD.setMinVideoDuration(5);
    }

    /**
     * 开始获取全屏视频广告数据
     */
    private void getFullAd(Activity activity, String adId) {
        // Asks the server which source and ad to use for this slot, and the reply is handled in
        // onSuccess.
        TDSDK.getInstance().reqFullScreenAd(mActivity, adId, orientation, new RequestImpl.RequestListener() {
            @Override
            public void onSuccess(Object... o) {
                try {
                    // Resetting both flags for each new ad lets it be shown, and gives each
                    // third-party load its own single retry.
                    isshown = false;
                    errorTimes = 0;
                    // The reply is expected as a JSONObject in o[0]; a missing platID or orderNo
                    // makes getInt or getString throw, which the catch below reports as
                    // ERROR_ADLOAD.
                    JSONObject jo = (JSONObject) o[0];
                    platId = jo.getInt("platID");
                    orderNo = jo.getString("orderNo");
                    if (platId == 0 || platId > 10) {
                        // For the own ad, "data" is an array and only its first element is used;
                        // for third-party ads, "data" is read as a single object.
                        JSONArray ja = jo.optJSONArray("data");
                        mAd = new SyraTorAd().fromJson(ja.optJSONObject(0));
                        mAd.platId = platId;
                        mAd.adPlcID = adId;
                        mAd.adtype = adtype;
                        mAd.orderNo = orderNo;
                        // optInt gives 0 when the key is absent.
                        mAd.isAllDxClickRate = jo.optInt("isAllDxClickRate");

                        if (mFullVideoADCallBack != null) {
                            mFullVideoADCallBack.onADLoad();
                        }
                        // Streamed playlists are not downloaded; for example, a URL ending ".m3u8"
                        // becomes ".M3U8" after toUpperCase and matches, so only a cached notice
                        // is sent.
                        if (mAd.videoUrl.toUpperCase().endsWith("M3U8")){
                            if (mFullVideoADCallBack != null) {
                                mFullVideoADCallBack.onVideoCached("\u5f53\u524d\u89c6\u9891\u683c\u5f0f\u4e0d\u652f\u6301\u7f13\u5b58, \u53ef\u76f4\u63a5\u64ad\u653e");
                            }
                        }else {
                            cacheVideo();
                        }
                    }else {
                        mKsAd = new KuaiShuaAd().fromJson(jo.optJSONObject("data"));
                        // Ids 3 to 10 match no case, so nothing loads and no callback fires for
                        // them.
                        switch (platId){
                            case 1:
                                loadtt();
                                break;
                            case 2:
                                getIAD();
                                setVideoOption();
                                mFullVideoAD.loadFullScreenAD();
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception in parsing, caching setup or starting a third-party load is
                    // logged and reported as one load error.
                    LogUtils.exUpdate(e);
                    if (mFullVideoADCallBack != null) {
                        mFullVideoADCallBack.onAdFail(TDError.ERROR_ADLOAD,"\u89e3\u6790\u9519\u8bef");
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Server failures are passed to the callback with the server's own code and
                // message.
                if (mFullVideoADCallBack != null) {
                    mFullVideoADCallBack.onAdFail(code, msg);
                }
                LogUtils.i("syrator", "onFail" + msg);
            }

            @Override
            public void onOtherAd(String s) {

            }
        });
    }
    private void cacheVideo() {
        // FileLoad maps the video URL to a local path; if that file already exists, cache success
        // is reported with no download.
        String path = FileLoad.getFilePath(mActivity,mAd.videoUrl);
        File file = new File(path);
        if (file.exists()){
            LogUtils.i(TAG, "视频已缓存path文件存在 = " + path);
            iscached = true;
            if (mFullVideoADCallBack != null) {
                mFullVideoADCallBack.onVideoCached("\u7f13\u5b58\u6210\u529f");
            }
        }else {
            FileLoad fl = Config.getFileLoad(mAd.videoUrl);
            // The completion callback is set before downloadFile starts, so a quick finish is not
            // missed.
            fl.loadFile(new FileLoad.LoadCallBack() {
                @Override
                public void onComplete(String path) {
                    File file = new File(path);
                    // The file is checked again after the download, and a missing file is reported
                    // as ERROR_VIDEO_DOWNLOAD.
                    if (file.exists()) {
                        LogUtils.i(TAG, "视频缓存完成path文件存在 = " + path);
                        if (mFullVideoADCallBack != null) {
                            iscached = true;
                            mFullVideoADCallBack.onVideoCached("\u7f13\u5b58\u6210\u529f");
                        }
                    } else {
                        if (mFullVideoADCallBack != null) {
                            mFullVideoADCallBack.onAdFail(TDError.ERROR_VIDEO_DOWNLOAD,"\u89c6\u9891\u52a0\u8f7d\u5931\u8d25");
                        }
                    }
                }
            });
            // adID is parsed as an int; a non-numeric id throws here and, because cacheVideo runs
            // inside onSuccess, it ends up as the parse error there.
            fl.downloadFile(mActivity, Integer.parseInt(mAd.adID));

        }

    }

    /**
     * 自有视频页面广播回调: 1 展示, 2 播放完成, 3 播放错误, 4 关闭
     */
    @Override
    public void call(int type, String adId) {
        // Only broadcasts for this loader's slot are handled, so several loaders can listen on the
        // same action; events that arrive with no callback set are dropped.
        if (adId.equals(mAdId) && mFullVideoADCallBack != null){
            switch (type){
                case 3:
                    mFullVideoADCallBack.onAdFail(TDError.ERROR_VIDEO_PLAY,"\u89c6\u9891\u64ad\u653e\u9519\u8bef");
                    break;
                case 2:
                    // Completion of the own video blocks a second showAD, the same as the
                    // third-party completion handlers.
                    isshown = true;
                    mFullVideoADCallBack.onVideoComplete();
                    break;
                case 4:
                    mFullVideoADCallBack.onAdClose();
                    break;
                case 1:
                    mFullVideoADCallBack.onAdShow();
                    break;
            }
        }
        Log.e("taoooo",type + "  posId : " + adId);
    }
}
