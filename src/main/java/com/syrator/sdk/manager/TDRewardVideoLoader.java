/*
 * Loads and shows one rewarded video ad for one placement ID, using either this SDK's own video
 * player or one of three third-party ad SDKs chosen by the server. loadAD asks the server through
 * TDSDK.reqRewardAd, and the reply's platID decides the path: the own player caches the video
 * file, while the third-party paths load through TTAdNative, RewardVideoAD or CshRewardVideoAd.
 * The SDK listeners and the broadcast receiver share the instance's state (platId, orderNo, mKsAd,
 * mAd, isshown, errorTimes). They forward events to a single RewardVideoADCallBack and send
 * statistics through TDSDK.adStat. Call setRewardVideoADCallBack before loadAD so load events
 * reach the caller, call showAD only after a load, and call onDestroy to unregister the receiver.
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
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.csh.ad.sdk.CshSDK;
import com.csh.ad.sdk.adtype.CshRewardVideoAd;
import com.csh.ad.sdk.base.a_2;
import com.csh.ad.sdk.config.RewardVideoAdConfiguration;
import com.csh.ad.sdk.listener.CshAppDownloadListener;
import com.csh.ad.sdk.listener.CshRewardVideoI;
import com.csh.ad.sdk.listener.CshRewardVideoListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.syrator.sdk.AdManager;
import com.syrator.sdk.Config;
import com.syrator.sdk.TDSDK;
import com.syrator.sdk.activity.TDLandscapeVideoActivity;
import com.syrator.sdk.activity.TDPortraitVideoActivity;
import com.syrator.sdk.callback.RewardVideoADCallBack;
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
 * 激励视频
 */
public class TDRewardVideoLoader implements VideoCallReceiver.Recall {

    private static final String TAG = "KSRewardVideoAD";
    private Activity mActivity;
    private String mAdId;
    /**
     * Order number from the latest server reply; it is copied into the own ad and passed to every
     * adStat call so events can be matched to that request.
     */
    String orderNo;
    private RewardVideoAD mRewardVideoAD;//腾讯激励视频
    /**
     * Source chosen by the server: 0 or above 10 means the own player, 1 the TTAdNative path, 2
     * the RewardVideoAD path and 3 the Csh path; it is overwritten on each successful server
     * reply.
     */
    private int platId = 0;
    /**
     * Ad type sent to adStat and stored on the own ad; it stays 3 for this loader.
     */
    private int adtype = 3;//激励视频
    /**
     * Set once in the constructors from the screen size, then sent with the server request, passed
     * to the TTAdNative slot and used to pick the player activity.
     */
    private int orientation = 1;//默认竖屏 0：横屏，1：竖屏
    /**
     * Blocks a second showAD for the same load; reset only by a new server reply or by onDestroy,
     * and set true by each path's show or expose callback, or by showAD itself for the own player.
     */
    private boolean isshown = false;//是否播放过视频
    /**
     * Reward data (user ID, count, name, extra) passed to the completion report and to the Csh
     * configuration; it may be null when the shorter constructor is used.
     */
    private  TDRewardProperty mTDRewardProperty=null;//收益参数
    /**
     * Set true once the own-player video file exists locally, whether it was found on disk or just
     * downloaded.
     */
    private boolean iscached = false;//视频是否缓存
    /**
     * Receiver for "com.call.REWARDCALLBACK" broadcasts; it is registered in
     * setRewardVideoADCallBack and unregistered in onDestroy or before it is re-registered.
     */
    VideoCallReceiver reciver;

    /**
     * Orientation comes from the application display metrics: for 1920x1080 the width is larger,
     * so orientation is 0 (landscape); for 1080x1920 it is 1 (portrait), and a square screen also
     * gives 1.
     */
    public TDRewardVideoLoader(Activity activity, String adID) {
        this.mActivity = activity;
        this.mAdId = adID;
        DisplayMetrics dm = mActivity.getApplicationContext().getResources().getDisplayMetrics();
        if(dm.widthPixels>dm.heightPixels  ){
            orientation=0;
        }else {
            orientation=1;
        }
    }
    /**
     * Same as the two-argument constructor, but it also keeps the reward data used for completion
     * reports and the Csh reward configuration.
     */
    public TDRewardVideoLoader(Activity activity, String adID,TDRewardProperty TDRewardProperty){
        this.mTDRewardProperty=TDRewardProperty;
        this.mActivity = activity;
        this.mAdId = adID;
        DisplayMetrics dm = mActivity.getApplicationContext().getResources().getDisplayMetrics();
        if(dm.widthPixels>dm.heightPixels  ){
            orientation=0;
        }else {
            orientation=1;
        }
    }
    /**
     * Listener for the RewardVideoAD path; it is created once per loader and reused for the retry
     * in onError.
     */
    private RewardVideoADListener mTencentRewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {//广告数据加载成功
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onADLoad();
            }
        }

        @Override
        public void onVideoCached() {//广告素材缓存成功
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onVideoCached("缓存成功");
            }
        }

        @Override
        public void onADShow() {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdShow();
            }
            // The flag is set after the caller is notified, so any later showAD call fails with
            // ERROR_ADSHOWONE.
            isshown = true;
            if (mKsAd != null) {
                if (mKsAd.adID != null) {
                    // Each statistic carries the server ad ID parsed as an int, plus an event
                    // code: this path sends 0 on show, 2 on click, 1 on completion, 5 on close and
                    // 4 with "code-message" on a final error.
                    TDSDK.getInstance().adStat(mAdId, adtype, Integer.parseInt(mKsAd.adID), 0, null,platId, orderNo,"","");
                }
            }
        }

        @Override
        public void onADExpose() {
            Log.e(TAG, "onADExpose");
        }

        @Override
        public void onReward() {//激励视频广告被激励时的回调
            Log.e(TAG, "onReward");
        }

        @Override
        public void onADClick() {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdClick();
            }
            if (mKsAd != null) {
                if (mKsAd.adID != null) {
                    TDSDK.getInstance().adStat(mAdId,adtype, Integer.parseInt(mKsAd.adID),2, null,platId, orderNo,"","");
                }
            }
        }

        @Override
        public void onVideoComplete() {//视频播放结束时的回调
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onVideoComplete();
            }
            if (mKsAd != null) {
                if (mKsAd.adID != null) {
                    TDSDK.getInstance().adStat(mAdId,adtype, Integer.parseInt(mKsAd.adID),1, null,platId, orderNo,"","");
                    // The completion report needs the reward data, so it is skipped when the
                    // loader was built without it.
                    if(mTDRewardProperty!=null) {
                        TDSDK.getInstance().threeReport(mActivity,mKsAd.adID, platId, mTDRewardProperty.userID, mAdId, mTDRewardProperty.rewardCount, mTDRewardProperty.rewardName, mTDRewardProperty.mediaExtra);
                    }
                }
            }
        }

        @Override
        public void onADClose() {//广告被关闭时的回调
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdClose();
            }
            if (mKsAd != null) {
                if (mKsAd.adID != null) {
                    TDSDK.getInstance().adStat(mAdId,adtype,Integer.parseInt(mKsAd.adID), 5, null,platId, orderNo,"","");
                }
            }
        }

        @Override
        public void onError(AdError adError) {//广告加载失败回调
            // errorTimes is 0 right after a server reply, so the first failure rebuilds the ad and
            // loads again; only a second failure reaches the caller and the statistics.
            if(errorTimes==0) {
                errorTimes++;
                // The retry repeats the full setup: it initialises the manager with the same app
                // ID and builds a new RewardVideoAD for the same position ID, with this same
                // listener.
                GDTADManager.getInstance().initWith(mActivity, mKsAd.appID);
                mRewardVideoAD = new RewardVideoAD(mActivity, mKsAd.posID, mTencentRewardVideoADListener);
                mRewardVideoAD.loadAD();
            }else {
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onAdFail(adError.getErrorCode(), adError.getErrorMsg());
                }
                if (mKsAd != null) {
                    if (mKsAd.adID != null) {
                        TDSDK.getInstance().adStat(mAdId, adtype,Integer.parseInt(mKsAd.adID),4, null,platId, orderNo,adError.getErrorCode()+"-"+adError.getErrorMsg(),"");
                    }
                }
            }
        }

    };
    /**
     * Placement data for the three third-party paths, filled when platId is 1, 2 or 3; mAd below
     * holds the own-player ad.
     */
    private KuaiShuaAd mKsAd;
    private SyraTorAd mAd;
    private TTAdNative mTTAdNative;
    /**
     * Retry counter shared by all three third-party paths and reset to 0 on each successful server
     * reply, so each load allows one retry in total.
     */
    private int errorTimes = 0;
    /**
     * Ad returned by the TTAdNative path; showAD plays it when platId is 1.
     */
    TTRewardVideoAd mttRewardVideoAd;
    /**
     * 加载激励广告
     *
     * @param activity
     * @param adpicID
     */
    private void getRewardAd(final Activity activity, final String adpicID) {
        // The server reply decides the whole flow: on failure the caller gets the server's code
        // and message, and on success the JSON is parsed and one load path starts.
        TDSDK.getInstance().reqRewardAd(activity, adpicID, orientation, new RequestImpl.RequestListener() {
            @Override
            public void onFail(int  code, String message) {
                if (mRewardVideoADCallBack != null)
                    mRewardVideoADCallBack.onAdFail(code, message);
                LogUtils.i(TAG, "onFail" + message);
            }

            @Override
            public void onSuccess(Object... result) {
                // Resetting before parsing gives the new load its own single retry, whatever an
                // earlier load used.
                errorTimes = 0;
                try {
                    // A fresh reply makes the new ad showable again, even if the previous one was
                    // already played.
                    isshown = false;
                    JSONObject obj = (JSONObject) result[0];
                    platId = obj.getInt("platID");
                    orderNo = obj.getString("orderNo");
                    // Example: platID 0 or 12 takes the own-player branch, where "data" is an
                    // array and only its first element is used; 1, 2 or 3 take the third-party
                    // branch, where "data" is one object.
                    if (platId == 0 || platId > 10) {
                        JSONArray json = obj.optJSONArray("data");
                        // The own ad is filled with the request context so the player activities
                        // and the broadcast handler can report it later.
                        mAd = new SyraTorAd().fromJson(json.optJSONObject(0));
                        mAd.platId = platId;
                        mAd.adPlcID = adpicID;
                        mAd.adtype = adtype;
                        mAd.orderNo = orderNo;
                        mAd.isAllDxClickRate = obj.optInt("isAllDxClickRate");
                        // For the own player, onADLoad fires as soon as the reply is parsed,
                        // before any video data is fetched.
                        if (mRewardVideoADCallBack != null)
                            mRewardVideoADCallBack.onADLoad();
                        // The check ignores case: a URL ending in "playlist.m3u8" becomes
                        // "...M3U8" and matches, so the caller is told at once that the video can
                        // play without caching.
                        if (mAd.videoUrl.toUpperCase().endsWith("M3U8")) {
                            if (mRewardVideoADCallBack != null)
                                mRewardVideoADCallBack.onVideoCached("当前视频格式不支持缓存, 可直接播放");
                        } else {
                            cacheVideo();
                        }
                    } else {
                        JSONObject data = obj.optJSONObject("data");
                        mKsAd = new KuaiShuaAd().fromJson(data);
                        // A null parse result ends the load quietly, with no failure callback.
                        if (mKsAd == null) {
                            return;
                        }
                        // A platID from 4 to 10 matches no case, so nothing is loaded and the
                        // caller gets no further callback.
                        switch (platId) {
                            case 3:
                                loadsc();
                                break;
                            case 2:
                                GDTADManager.getInstance().initWith(mActivity, mKsAd.appID);
                                mRewardVideoAD = new RewardVideoAD(mActivity, mKsAd.posID, mTencentRewardVideoADListener);
                                mRewardVideoAD.loadAD();
                                break;
                            case 1:
                                loadtt();
                                break;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.i(TAG, "Exception" + e);
                    LogUtils.exUpdate(e);
                    if (mRewardVideoADCallBack != null) {
                        mRewardVideoADCallBack.onAdFail(TDError.ERROR_ADLOAD, "解析错误");
                    }
                }
            }

            @Override
            public void onOtherAd(String message) {

            }
        });
    }

    /**
     * 头条广告 Load Ad
     */
    private void loadtt() {
        if (mKsAd == null) {
            return;
        }
        // The native loader is fetched for this placement's app ID, and each call to loadtt
        // (including the retry) builds a fresh slot.
        mTTAdNative = AdManager.getTTAdNative(mKsAd.appID);
        // The slot asks for 2 ads with a 1080x1920 image size and passes this loader's orientation
        // value on to the ad SDK.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mKsAd.posID)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, mRewardVideoAdLoadListener);

    }

    private TTAdNative.RewardVideoAdListener mRewardVideoAdLoadListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            // The first load error calls loadtt again with the same placement; the second one
            // reports the failure to the caller and sends event 4 with "code-message".
            if (errorTimes == 0) {
                errorTimes++;
                loadtt();
            } else {
                if (mRewardVideoADCallBack != null)
                    mRewardVideoADCallBack.onAdFail(code, message);
                if (mKsAd != null) {
                    if (mKsAd.adID != null) {
                        TDSDK.getInstance().adStat(mAdId, adtype,Integer.parseInt(mKsAd.adID),4, null,platId, orderNo,code+"-"+message,"");
                    }
                }
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            // Both listeners are attached as soon as the ad arrives and before the caller hears
            // onADLoad, so the show and download callbacks are in place before showAD can run.
            mttRewardVideoAd = ad;
            mttRewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);
            mttRewardVideoAd.setDownloadListener(mTTAppDownloadListener);
            if (mRewardVideoADCallBack != null)
                mRewardVideoADCallBack.onADLoad();
        }

        @Override
        public void onRewardVideoCached() {
            if (mRewardVideoADCallBack != null)
                mRewardVideoADCallBack.onVideoCached("缓存成功");
        }
    };

    /**
     * Play-time events for the TTAdNative ad; they send the same event codes as the other paths.
     */
    private TTRewardVideoAd.RewardAdInteractionListener mRewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            isshown = true;
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdShow();
            }
            if (mKsAd != null) {
                if (mKsAd.adID != null) {
                    TDSDK.getInstance().adStat(mAdId,adtype, Integer.parseInt(mKsAd.adID),0, null,platId, orderNo,"","");
                }
            }
        }

        @Override
        public void onAdVideoBarClick() {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdClick();
            }
            if (mKsAd != null) {
                if (mKsAd.adID != null) {
                    TDSDK.getInstance().adStat(mAdId,adtype,Integer.parseInt(mKsAd.adID), 2, null,platId, orderNo,"","");
                }
            }
        }

        @Override
        public void onAdClose() {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdClose();
            }
            if (mKsAd != null) {
                if (mKsAd.adID != null) {
                    TDSDK.getInstance().adStat(mAdId, adtype,Integer.parseInt(mKsAd.adID), 5, null,platId, orderNo,"","");
                }
            }
        }

        @Override
        public void onVideoComplete() {
            // Here the completion report is sent before the caller is notified, and it reads
            // mKsAd.adID directly.
            if(mTDRewardProperty!=null) {
                TDSDK.getInstance().threeReport(mActivity, mKsAd.adID, platId, mTDRewardProperty.userID, mAdId, mTDRewardProperty.rewardCount, mTDRewardProperty.rewardName, mTDRewardProperty.mediaExtra);
            }
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onVideoComplete();
            }
            if (mKsAd != null) {
                if (mKsAd.adID != null) {
                    TDSDK.getInstance().adStat(mAdId,adtype, Integer.parseInt(mKsAd.adID),1, null,platId, orderNo,"","");
                }
            }
        }

        @Override
        public void onVideoError() {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdFail(1, "adError.getErrorMsg()");
            }
            if (mKsAd != null) {
                if (mKsAd.adID != null) {
                    TDSDK.getInstance().adStat(mAdId,adtype,Integer.parseInt(mKsAd.adID), 4, null,platId, orderNo,"1-adError.getErrorMsg()","");
                }
            }
        }

        // The reward check result and skip events are ignored on this path; only show, click,
        // close, completion and video error are forwarded.
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {

        }

        @Override
        public void onSkippedVideo() {

        }
    };
    /**
     * All download progress events from the TTAdNative ad are received and ignored.
     */
    private TTAppDownloadListener mTTAppDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                     String appName) {
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                     String appName) {
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                     String appName) {
        }

        @Override
        public void onInstalled(String fileName, String appName) {
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        }
    };

    /**
     * 快刷激励视频
     */
    CshRewardVideoI rewardVideoAd;
    /**
     * Loads the Csh rewarded video: it initialises the SDK with the placement's app ID, then
     * builds the configuration and a loader whose listener forwards events; a null placement fails
     * at once with code 0.
     */
    private void loadsc() {
        if (mKsAd == null)  {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdFail(0, "加载失败");
            }
            return;
        }
        CshSDK.init(mActivity,mKsAd.appID);
        // Without reward data the configuration uses fixed defaults: reward name "金币", amount 3
        // and fixed user and extra strings.
        RewardVideoAdConfiguration configuration = new RewardVideoAdConfiguration.Builder()
                .setCodeId(mKsAd.posID)
                .setImageAcceptedSize(1080, 1920)
                .setUseTextureView(false)
                .setRewardName(mTDRewardProperty != null ? mTDRewardProperty.rewardName : "金币")
                .setRewardAmount(mTDRewardProperty != null ? mTDRewardProperty.rewardCount : 3)
                .setUserID(mTDRewardProperty != null ? mTDRewardProperty.userID : "user123")
                .setMediaExtra(mTDRewardProperty != null ? mTDRewardProperty.mediaExtra : "media_extra")
                .build();
        // The listener must be added before loadAd, because the load result arrives only through
        // it.
        a_2<CshRewardVideoListener> loader = new CshRewardVideoAd(mActivity,configuration);
        loader.addListener(new CshRewardVideoListener() {
            @Override
            public void onADLoad(CshRewardVideoI rewardVideoAdInfo) {
                // The ad object is kept so showAD can call startPlayer when platId is 3; download
                // events on it are only logged.
                rewardVideoAd=rewardVideoAdInfo;
                if (mRewardVideoADCallBack != null)
                    mRewardVideoADCallBack.onADLoad();
                if(rewardVideoAd!=null){
                    rewardVideoAd.setAppDownloadListener(new CshAppDownloadListener() {
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i(TAG, "下载中");
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i(TAG, "下载暂停");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.i(TAG, "下载失败");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.i(TAG, "下载完成");
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.i(TAG, "安装完成");
                        }

                        @Override
                        public void onIdle() {
                            Log.i(TAG, "准备下载");
                        }
                    });
                }
            }
            @Override
            public void onFailed(int code, String msg) {
                // This path also allows one retry: the first failure calls loadsc again, and the
                // second reports to the caller and sends event 4 unless the ad ID is missing.
                if(errorTimes==0) {
                    errorTimes++;
                    loadsc();
                }else {
                    if (mRewardVideoADCallBack != null) {
                        mRewardVideoADCallBack.onAdFail(code,msg);
                    }
                    if (mKsAd == null || mKsAd.adID == null) {
                        return;
                    }
                    TDSDK.getInstance().adStat(mAdId,adtype,Integer.parseInt(mKsAd.adID), 4, null,platId, orderNo,code+"-"+msg,"");
                }
                // This log line runs after the retry and after a reported failure, but not when
                // the early return above is taken.
                Log.i(TAG, "verify:onFailed  " + msg);
            }

            @Override
            public void onVideoClose() {
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onAdClose();
                }
                if (mKsAd != null) {
                    if (mKsAd.adID != null) {
                        TDSDK.getInstance().adStat(mAdId,adtype,Integer.parseInt(mKsAd.adID), 5, null,platId, orderNo,"","");
                    }
                }
                Log.i(TAG, "onVideoClose");
            }

            @Override
            public void onVideoCached() {
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onVideoCached("缓存成功");
                }
                Log.i(TAG, "cached ad success !");
            }

            @Override
            public void onVideoComplete() {
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onVideoComplete();
                }
                if (mKsAd != null) {
                    if (mKsAd.adID != null) {
                        TDSDK.getInstance().adStat(mAdId,adtype, Integer.parseInt(mKsAd.adID),1, null,platId, orderNo,"","");
                        if(mTDRewardProperty!=null) {
                            TDSDK.getInstance().threeReport(mActivity,mKsAd.adID, platId, mTDRewardProperty.userID, mAdId, mTDRewardProperty.rewardCount, mTDRewardProperty.rewardName, mTDRewardProperty.mediaExtra);
                        }
                        Log.i(TAG, "onVideoComplete");
                    }
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                Log.i(TAG, "verify:" + rewardVerify);
            }

            @Override
            public void onAdVideoBarClick() {
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onAdClick();
                }
                if (mKsAd != null) {
                    if (mKsAd.adID != null) {
                        TDSDK.getInstance().adStat(mAdId,adtype, Integer.parseInt(mKsAd.adID),2, null,platId, orderNo,"","");
                        Log.i(TAG, "onAdVideoBarClick");
                    }
                }
            }
            @Override
            public void onADExpose() {
                if (mRewardVideoADCallBack != null) {
                    mRewardVideoADCallBack.onAdShow();
                }
                isshown = true;
                if (mKsAd != null) {
                    if (mKsAd.adID != null) {
                        TDSDK.getInstance().adStat(mAdId,adtype,Integer.parseInt(mKsAd.adID), 0, null,platId, orderNo,"","");
                        Log.i(TAG, "onADExpose");
                    }
                }
            }
        });
        // Starts the request; the results arrive only through the listener above.
        loader.loadAd();
    }

    /**
     * 缓存视频
     */
    private void cacheVideo() {
        //首先检测视频是否需要缓存
        String abPath = FileLoad.getFilePath(mActivity, mAd.videoUrl);
        // The local path comes from the video URL, so a file left by an earlier load of the same
        // URL counts as cached and skips the download.
        File tmp = new File(abPath);
        if (tmp.exists()) {
            LogUtils.i(TAG, "视频已缓存path文件存在 = " + abPath);
            iscached = true;
            if (mRewardVideoADCallBack != null)
                mRewardVideoADCallBack.onVideoCached("缓存成功");
        } else {
            // The loader is taken from Config by URL, and its callback checks that the file really
            // exists on disk before it reports success.
            FileLoad fileLoad = Config.getFileLoad(mAd.videoUrl);
            fileLoad.loadFile(new FileLoad.LoadCallBack() {
                @Override
                public void onComplete(String pathName) {
                    File tmp = new File(pathName);
                    if (tmp.exists()) {
                        LogUtils.i(TAG, "视频缓存完成path文件存在 = " + pathName);
                        iscached = true;
                        if (mRewardVideoADCallBack != null)
                            mRewardVideoADCallBack.onVideoCached("缓存成功");
                    } else {
                        if (mRewardVideoADCallBack != null)
                            mRewardVideoADCallBack.onAdFail(TDError.ERROR_VIDEO_DOWNLOAD, "视频加载失败");
                    }
                }
            });
            // The download starts after the callback is attached, and the server ad ID is parsed
            // as an int here.
            fileLoad.downloadFile(mActivity, Integer.parseInt(mAd.adID));
        }
    }

    /**
     * 加载广告
     */
    public void loadAD() {
        // Without an activity or a placement ID no request is sent; the caller gets ERROR_INITAD
        // if a callback is set.
        if (mActivity == null || TextUtils.isEmpty(mAdId)) {
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdFail(TDError.ERROR_INITAD, "参数错误");
            }
            return;
        }
        getRewardAd(mActivity, mAdId);
    }

    private RewardVideoADCallBack mRewardVideoADCallBack;

    public void setRewardVideoADCallBack(RewardVideoADCallBack mRewardVideoADCallBack) {
        try {
            //注册接受回调监听
            if (reciver != null) {
                mActivity.unregisterReceiver(reciver);
            }
            reciver = new VideoCallReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.call.REWARDCALLBACK");
            mActivity.registerReceiver(reciver, filter);
            // The receiver gets this loader as its Recall, so a matching broadcast ends up in call
            // below.
            reciver.setInter(this);
        }catch (Exception ex){
            reciver = null;
            // Inside this method the name refers to the parameter, so a registration error is
            // reported to the new callback even before it is stored.
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdFail(TDError.ERROR_INSIDE, "回调监听注册失败:" + ex.getMessage());
            }
        }
        // The callback is stored even when registration failed, so the SDK listener events still
        // reach it.
        this.mRewardVideoADCallBack = mRewardVideoADCallBack;
    }

    /**
     * 展示广告
     */
    public void showAD() {
        // Example: after one play, a second showAD only reports ERROR_ADSHOWONE, until loadAD gets
        // a new server reply.
        if (isshown) {//播放过
            if (mRewardVideoADCallBack != null) {
                mRewardVideoADCallBack.onAdFail(TDError.ERROR_ADSHOWONE, "视频已经播放过");
            }
            return;
        }
        // Values above 10 are mapped to 0, so for example platId 15 uses the own player; values
        // from 4 to 10 match no case and do nothing.
        switch (platId > 10 ? 0 : platId) {
            case 0:
                if (mAd == null || mAd.videoUrl == null) {
                    if (mRewardVideoADCallBack != null) {
                        mRewardVideoADCallBack.onAdFail(TDError.ERROR_ADORDER, "视频未加载成功");
                    }
                    return;
                }
                // The own player marks itself shown before the activity starts, because no SDK
                // callback will set the flag on this path.
                isshown = true;
                // Portrait (1) opens the portrait activity; landscape (0) opens the landscape
                // activity, with the own ad passed in.
                if (orientation == 1) {
                    TDPortraitVideoActivity.invoke(mActivity, mAd);
                } else {
                    TDLandscapeVideoActivity.invoke(mActivity, mAd);
                }
                break;
            case 1:
                // Without a loaded ad this path shows only a toast and does not call the caller's
                // callback.
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(mActivity);
                } else {
                    Toast.makeText(mActivity, "No Ad to Show, Please Load Ad", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // The RewardVideoAD and Csh paths do nothing silently if their ad has not loaded
                // yet.
                if (mRewardVideoAD != null) {
                    mRewardVideoAD.showAD();
                }
                break;
            case 3:
                if (rewardVideoAd != null) {
                    rewardVideoAd.startPlayer();
                }
                break;
        }
    }

    /**
     * Drops the callback, ad data and reward data so no later event reaches the caller, then
     * unregisters the receiver using the activity kept from the constructor.
     */
    public void onDestroy() {
        if (mRewardVideoAD != null) {
            mRewardVideoAD = null;
        }
        // Once the listener is null it cannot be reused, so this loader should not load again
        // through the RewardVideoAD path after onDestroy.
        mTencentRewardVideoADListener = null;
        mRewardVideoADCallBack = null;
        mTDRewardProperty=null;
        mKsAd = null;
        mAd = null;
        mAdId = "";
        isshown = false;
        iscached = false;
        // The receiver is unregistered only when one is held, and the field is cleared, so a
        // second onDestroy does not unregister it twice.
        if (reciver != null) {
            mActivity.unregisterReceiver(reciver);
            reciver = null;
        }
    }


    @Override
    public void call(int type, String posID) {
        // Broadcast events for other placements are ignored; only a matching position ID with a
        // callback set is handled.
        if (posID.equals(mAdId)) {
            if (mRewardVideoADCallBack != null) {
                // Type 1 forwards show, 2 completion, 3 a play error (ERROR_VIDEO_PLAY) and 4
                // close; other types are only logged.
                switch (type) {
                    case 3:
                        mRewardVideoADCallBack.onAdFail(TDError.ERROR_VIDEO_PLAY, "视频播放错误");
                        break;
                    case 4:
                        mRewardVideoADCallBack.onAdClose();
                        android.util.Log.e("taoooo", "onAdClose");
                        break;
                    case 1:
                        mRewardVideoADCallBack.onAdShow();
                        break;
                    case 2:
                        mRewardVideoADCallBack.onVideoComplete();
                        // The completion report here uses the own ad's ID, platform and placement,
                        // so it needs both the reward data and a loaded own ad.
                        if (mTDRewardProperty != null && mAd != null) {
                            TDSDK.getInstance().threeReport(mActivity, mAd.adID, mAd.platId, mTDRewardProperty.userID, mAd.adPlcID, mTDRewardProperty.rewardCount, mTDRewardProperty.rewardName, mTDRewardProperty.mediaExtra);
                        }
                        break;
                }
            }
        }
        // Every call is logged, whether it matched this loader's placement ID or not.
        android.util.Log.e("taoooo",type+"  posId : "+posID+"  mAdId : "+mAdId);
    }
}
