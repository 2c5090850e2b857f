/*
 * Wraps one ad SDK for reward videos, full-screen videos and splash ads, reporting each outcome to
 * a caller-supplied lambda: 0 on close, otherwise an error code. init must run first so the SDK is
 * set up with the merchant's app id and key. preLoadVideo and showVideo count each request per ad
 * position in SPUtils and build the code id from position and type. The load functions keep their
 * loaders and callback in shared object fields. show builds a new loader on every call.
 */
package com.zalratec.vmnovel.utils.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SPUtils
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.AdMerchant
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.ToastUtils
import com.syrator.sdk.TDSDK
import com.syrator.sdk.callback.FullVideoADCallBack
import com.syrator.sdk.callback.RewardVideoADCallBack
import com.syrator.sdk.callback.SplashAdCallBack
import com.syrator.sdk.manager.TDFullVideoLoader
import com.syrator.sdk.manager.TDRewardProperty
import com.syrator.sdk.manager.TDRewardVideoLoader
import com.syrator.sdk.manager.splash.TDSplashAdView

object AdManagerTD {
    private var adLoaded: Boolean = false
    /**
     * Cached reward loader: while it is non-null, loadAdReward shows it directly instead of
     * building and loading a new one; onAdClose resets it to null.
     */
    private var tdRewardVideoLoader: TDRewardVideoLoader? = null
    /**
     * Cached full-screen loader, kept and reset the same way as tdRewardVideoLoader.
     */
    private var tdFullVideoLoader: TDFullVideoLoader? = null
    /**
     * Last ad position passed to preLoadVideo or showVideo.
     */
    private var mAdPostion: String? = null
    /**
     * Shared result callback, replaced on each loadAdReward or loadFullAd call, so events from an
     * older loader reach the newest caller; invoking it before either call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var m_method: (code: Int) -> Int



    /**
     * Reads key and app_id for the current merchant; SDK initialisation is skipped when the key is
     * "1".
     */
    fun init(){
        val key = FunUtils.getAdMerchantCodeId("key", AdMerchant.name)
        val appid = FunUtils.getAdMerchantCodeId("app_id", AdMerchant.name)
        MLog.e("appid == ",appid)

        // TextUtils.equals tolerates a null key, which simply differs from "1".
        if (!TextUtils.equals(key,"1"))
            TDSDK.getInstance().initSdk(XsApp.instance(), appid, key);
    }

    /**
     * 加载预览激励视频
     * @param codeId 广告位Id
     */
    private fun loadAdReward(codeId:String, context: Activity, method: (code: Int) -> Int, isShow:Boolean = true ) {
        if(!isShow) return
        adLoaded = false
        m_method = method
        val mProperty =
            TDRewardProperty().setRewardName("元宝").setRewardCount(5).setUserID("11")
                .setMediaExtra("额外信息")
        // The first call creates the loader, registers the callback and loads; a later call made
        // while the loader is still cached only shows it and returns without a new callback or
        // load.
        if(tdRewardVideoLoader == null){
            tdRewardVideoLoader =
                TDRewardVideoLoader(context, codeId, mProperty)
        }else{
            if(isShow) {
                tdRewardVideoLoader?.showAD()
                return
            }
        }
        tdRewardVideoLoader?.setRewardVideoADCallBack(object : RewardVideoADCallBack {
            override fun onAdShow() {
            }

            override fun onAdClick() {

            }

            // Reports 0 and drops the cached loader, so the next request builds a fresh one.
            override fun onAdClose() {
                m_method(0)
                tdRewardVideoLoader = null
                loadAdReward(codeId,context, method,false )
            }

            override fun onVideoComplete() {
            }

            // Shows the ad as soon as caching finishes, so the caller never calls showAD itself.
            override fun onVideoCached(msg: String?) {
                if(isShow) tdRewardVideoLoader?.showAD()
            }

            // Toasts the SDK error and passes its code to m_method only when isShow is true.
            override fun onAdFail(errCode: Int, errStr: String?) {
                if(isShow) {
                    ToastUtils.showToast("errCode" + errCode.toString() + " errStr" + errStr)
                    m_method(errCode)
                }
            }

            override fun onADLoad() {
            }

        })
        tdRewardVideoLoader?.loadAD()
    }

    //加载全屏视频
    fun loadFullAd(codeId:String,context: Activity, method: (code: Int) -> Int, isShow:Boolean = true ) {
        if(!isShow) return
        m_method = method
        // Same cache-or-show rule as the reward path in loadAdReward.
        if(tdFullVideoLoader == null){
            tdFullVideoLoader = TDFullVideoLoader(context,codeId)
        }else{
            if(isShow) {
                tdFullVideoLoader?.showAD()
                return
            }
        }
        tdFullVideoLoader?.setFullVideoADCallBack(object : FullVideoADCallBack{
            override fun onADLoad() {
            }

            override fun onAdShow() {
            }

            override fun onAdClick() {
            }

            override fun onAdClose() {
                m_method(0)
                tdFullVideoLoader = null
                loadFullAd(codeId,context, method,false )
            }

            override fun onVideoComplete() {
            }

            override fun onVideoCached(msg: String?) {
                if(isShow) tdFullVideoLoader?.showAD()
                MLog.e("onVideoCached",msg)
            }

            // Unlike the reward path, the toast appears whatever isShow is; only the m_method call
            // depends on it.
            override fun onAdFail(errCode: Int, errStr: String?) {
                MLog.e("code == ",errCode.toString())
                MLog.e("err == ",errStr)
                ToastUtils.showToast("errCode"+errCode.toString() +" errStr" + errStr)
                if(isShow) {
                    m_method(errCode)
                }
            }

        })
        tdFullVideoLoader?.loadAD()
    }

    /**
     * Adds the splash view to the given layout before loading it; method gets the error code on
     * failure and 0 on close. The cast throws ClassCastException if context is not an Activity.
     */
    fun loadSplashAd(mCodeId: String,context: Context,layout: RelativeLayout, method: (code: Int) -> Int ) {
        val tdSplashAdView = TDSplashAdView(context as Activity, mCodeId, layout)
        tdSplashAdView.setSplashAdCallBack(object : SplashAdCallBack {
            override fun onAdCached() {

            }

            override fun onAdShow() {

            }

            override fun onAdComplete() {

            }

            override fun onAdSkipped() {

            }

            override fun onAdFail(errCode: Int, errStr: String?) {
                method(errCode)
            }

            override fun onAdClick() {

            }

            override fun onAdClose() {
                method(0)
            }
        })
        layout.addView(tdSplashAdView)
        tdSplashAdView.loadAd()
    }

    /**
     * Increments the SPUtils counter stored under "position=merchant", e.g. from 2 to 3 for a
     * repeat request, then looks up the code id under "position_type", e.g. "read_1" for position
     * "read" and type 1.
     */
    fun preLoadVideo(type: Int, adPostion:String, context: Activity, method: (code: Int) -> Int) {
        mAdPostion = adPostion
        SPUtils.getInstance().put(
            "$adPostion=${AdMerchant.name}",
            SPUtils.getInstance().getInt("$adPostion=${AdMerchant.name}", 0) + 1
        )

        val codeId = FunUtils.getAdMerchantCodeId(adPostion + "_" + type, AdMerchant.name)
        // Type 1 selects the reward path; any other type selects the full-screen path.
        if(type==1) {
            MLog.e("开始缓存视频TD","激励视频")
            loadAdReward(codeId, context, method, false)
        }
        else {
            MLog.e("开始缓存视频TD","全屏视频")
            loadFullAd(codeId, context, method, false)
        }
    }


    /**
     * Builds an uncached loader on each call: type 0 gives a reward video, any other type a
     * full-screen one. Both close and failure report 0, so the caller cannot tell them apart.
     */
    fun show(mCodeId: String, type: Int, context: Activity, method: (code: Int) -> Int) {
        if(type==0) {
            val mProperty =
                TDRewardProperty().setRewardName("元宝").setRewardCount(5).setUserID("11")
                    .setMediaExtra("额外信息")
            val tdRewardVideoLoader = TDRewardVideoLoader(context, mCodeId, mProperty)
            tdRewardVideoLoader.setRewardVideoADCallBack(object : RewardVideoADCallBack{
                override fun onAdShow() {
                }

                override fun onAdClick() {
                }

                override fun onAdClose() {
                    method(0)
                }

                override fun onVideoComplete() {
                }

                // Shows the ad right after caching, as in the load functions.
                override fun onVideoCached(msg: String?) {
                    tdRewardVideoLoader?.showAD()
                }

                override fun onAdFail(errCode: Int, errStr: String?) {
                    method(0)
                }

                override fun onADLoad() {
                }

            })
            tdRewardVideoLoader.loadAD()
        }
        else{
            // Local loader, never stored in tdFullVideoLoader, so it does not affect the cache
            // used by loadFullAd.
            val mTdFullVideoLoader = TDFullVideoLoader(context,mCodeId)
            mTdFullVideoLoader.setFullVideoADCallBack(object : FullVideoADCallBack{
                override fun onADLoad() {
                }

                override fun onAdShow() {
                }

                override fun onAdClick() {
                }

                override fun onAdClose() {
                    method(0)

                }
                override fun onVideoComplete() {
                }

                override fun onVideoCached(msg: String?) {
                    mTdFullVideoLoader?.showAD()
                }

                override fun onAdFail(errCode: Int, errStr: String?) {
                    method(0)
                }


            })
            mTdFullVideoLoader.loadAD()

        }
    }


    //使用codeId
    fun showVideo(type: Int, adPostion:String, context: Activity, method: (code: Int) -> Int){

        SPUtils.getInstance().put(
            "$adPostion=${AdMerchant.name}",
            SPUtils.getInstance().getInt("$adPostion=${AdMerchant.name}", 0) + 1
        )

        val codeId = FunUtils.getAdMerchantCodeId(adPostion + "_" + type, AdMerchant.name)
        mAdPostion = adPostion
        MLog.e("showVideo","type=="+type+",adPostion="+adPostion+",codeId="+codeId)
        if(type==1) show(codeId,0, context,method)
        else {
            show(codeId,1, context,method)
        }

    }


}
