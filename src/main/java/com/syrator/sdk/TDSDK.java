/*
 * A singleton facade that callers set up once through initSdk and then use to request ads. Most
 * public methods forward their arguments unchanged to the BaseRequest fixed in getInstance, which
 * is RequestImpl. initSdk checks its arguments and stores the application, appid and appKey. It
 * runs the request layer's init only when the current process name equals the package name. It
 * then sets up crash handling, image caching, an install receiver, the third-party ad SDKs, host
 * lookup and location listening. The third-party SDKs start asynchronously, because initCsjSdk
 * first asks the server for their ids. getProxy builds one shared video cache proxy on demand.
 */
package com.syrator.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.csh.ad.sdk.CshSDK;
import com.syrator.sdk.cache.ImageCacheManager;
import com.syrator.sdk.http.HostManager;
import com.syrator.sdk.http.RequestImpl;
import com.syrator.sdk.model.SyraTorAd;
import com.syrator.sdk.receiver.ApplicationStatusReceiver;
import com.syrator.sdk.utils.BrowserCrashHandler;
import com.syrator.sdk.utils.CommonUtils;
import com.syrator.sdk.utils.MyFileNameGenerator;
import com.syrator.sdk.videocache.HttpProxyCacheServer;

import java.util.List;

import org.json.JSONObject;

public class TDSDK {
    private static TDSDK tdsdk;
    private BaseRequest baseRequest;
    public Context context;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Static and assigned only in initSdk. AdManager, TTAdManagerHolder.get and newProxy all read
     * it, so before initSdk they see null.
     */
    public static Application application;
    public String appid = "";
    public String appKey = "";
    public String pkgname;

    public SyraTorAd downloadAD = null;
    /**穿山甲sdk*/
    public String ttappKey = "";
    /**
     * Locking on the class means concurrent first callers create exactly one instance. baseRequest
     * is set inside the same block, so a caller of this method never sees it null.
     */
    public static TDSDK getInstance(){
        synchronized (TDSDK.class){
            if(tdsdk == null){
                tdsdk = new TDSDK();
                tdsdk.baseRequest = RequestImpl.getInstance();
            }
        }
        return tdsdk;
    }

    /**
     * Builds the proxy on the first call and reuses it afterwards. The context argument is not
     * used, because newProxy builds from the static application.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        if (getInstance().proxy == null) {
            getInstance().proxy = getInstance().newProxy();
        }
        return getInstance().proxy;
    }

    private HttpProxyCacheServer proxy;

    /**
     * Asks the server, through threeAppId, for the ids of the other ad SDKs, and initializes those
     * SDKs only inside the success callback.
     */
    private void initCsjSdk(String appid) {
        threeAppId(application, appid, new RequestImpl.RequestListener() {
            @Override
            public void onSuccess(Object... objects) {
                // The first callback argument must be a JSONObject. optString returns an empty
                // string for a missing key, so an absent csjAppId still reaches init, while an
                // empty scAppID skips CshSDK.
                JSONObject jsdata = (JSONObject) objects[0];
                String mcAppid = jsdata.optString("csjAppId");
                String sc = jsdata.optString("scAppID");
                //初始化穿山甲
                TTAdManagerHolder.init(application, mcAppid);
                if(!TextUtils.isEmpty(sc)){
                    CshSDK.init(application,sc);
                }
                AdManager.initAd(mcAppid);

            }

            // Failures are ignored. TTAdSdk then starts only when AdManager.getTTAdNative triggers
            // it through TTAdManagerHolder.get.
            @Override
            public void onFail(int code, String data) {
            }

            @Override
            public void onOtherAd(String data) {

            }
        });
    }

    /**
     * Keeps at most 10 cached files, naming them with MyFileNameGenerator, and needs application
     * to be set first.
     */
    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(application)
                .maxCacheFilesCount(10)
                .fileNameGenerator(new MyFileNameGenerator())
                .build();
    }

    /**
     * Returns the name of the process whose pid matches this one, or null if the system list is
     * unavailable or no entry matches.
     */
    private String runningAppProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager
                .getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == android.os.Process.myPid() && info.processName != null) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Passes tag on as BaseRequest's repeat argument.
     */
    public void adStat(final String id,final int width, final int height,final int paixu,final JSONObject gps, final int actionType, final String tag,String clickId,String callbackUrl){
        baseRequest.adStat(id,width,height,paixu,gps,actionType,tag,clickId,callbackUrl);
    }

    public void getBannerAd(final Context context, final String codeId,int adNum,final RequestImpl.RequestListener requestListener) {
        baseRequest.getBannerAd(context,codeId,adNum,requestListener);
    }

    public void getDrawNativeAd(final Context context, final String codeId, int adNum,final RequestImpl.RequestListener requestListener) {
        baseRequest.getDrawNativeAd(context,codeId,adNum,requestListener);
    }

    public void getFullVideoAd(final Context context, final String codeId, int adNum,final RequestImpl.RequestListener requestListener) {
        baseRequest.getFullVideoAd(context,codeId,adNum,requestListener);
    }


    /**
     * adNum becomes BaseRequest's reqType, and width becomes its count.
     */
    public void getNativeAd(final Context context, final String codeId,int adNum,int width,final RequestImpl.RequestListener requestListener) {
        baseRequest.getNativeAd(context,codeId,adNum,width,requestListener);
    }


    public void getRewardVideoAd(final Context context, final String codeId, int adNum,final RequestImpl.RequestListener requestListener) {
        baseRequest.getRewardVideoAd(context,codeId,adNum,requestListener);
    }

    public void getScreenAd(final Context context, final String codeId,int adNum,final RequestImpl.RequestListener requestListener) {
        baseRequest.getScreenAd(context,codeId,adNum,requestListener);
    }

    public void getSplashAd(final Context context, final String codeId,int adNum,final RequestImpl.RequestListener requestListener) {
        baseRequest.getSplashAd(context,codeId,adNum,requestListener);
    }

    public void initSdk(Application application, String appid, final String appKey) {
        Log.e("initSdk",appid);
        // All three checks run before any state is stored, so a rejected call leaves the earlier
        // values in place.
        if(application == null){
            throw  new RuntimeException("the context is null !!");
        }
        if(TextUtils.isEmpty(appid)){
            throw  new RuntimeException("appid must not be empty !!");
        }
        if(TextUtils.isEmpty(appKey)){
            throw  new RuntimeException("appKey must not be empty !!");
        }
        // Stored first because every setup call below reads TDSDK.application.
        TDSDK.application = application;
        this.appid = appid;
        this.appKey = appKey;
        pkgname = TDSDK.application.getPackageName();


    // Other processes of the same app skip the request layer's init but still do all the setup
    // that follows.
    if (application.getPackageName().equals(runningAppProcessName(application))) {
        baseRequest.initSdk(application);
    }
        BrowserCrashHandler.getInstance().init(TDSDK.application);

        ImageCacheManager.init(TDSDK.application);
        ApplicationStatusReceiver.registerInstallAppBroadcastReceiver();
        // Returns before the third-party SDKs are ready, since their initialization waits for the
        // server's reply.
        initCsjSdk(appid);

        //判断url
        HostManager.getInstance().reqHostUrl(application,appid);
        //判断定位
        CommonUtils.locationListern(application);
    }


    public void reqBannerAd(final Context context, final String codeId,int adNum,final RequestImpl.RequestListener requestListener) {
        baseRequest.reqBannerAd(context,codeId,adNum,requestListener);
    }

    /**
     * Takes no reqType, matching BaseRequest.reqDrawNativeAd.
     */
    public void reqDrawNaturalAd(final Context context, final String codeId, final RequestImpl.RequestListener requestListener) {
        baseRequest.reqDrawNativeAd(context,codeId,requestListener);
    }

    public void reqFullScreenAd(final Context context, final String codeId, final int reqType, final RequestImpl.RequestListener requestListener) {
        baseRequest.reqFullScreenAd(context,codeId,reqType,requestListener);
    }


    public void reqNaturalAd(final Context context, final String codeId,final int reqType, final RequestImpl.RequestListener requestListener) {
        baseRequest.reqNativeAd(context,codeId,reqType,requestListener);
    }
    public void reqRewardAd(final Context context, final String codeId,final int reqType, final RequestImpl.RequestListener requestListener) {
        baseRequest.reqRewardAd(context,codeId,reqType,requestListener);
    }

    public void reqScreenAd(final Context context, final String codeId, final int reqType,final RequestImpl.RequestListener requestListener) {
        baseRequest.reqScreenAd(context,codeId,reqType,requestListener);
    }

    public void reqSplashAd(final Context context, final String codeId, final int reqType,final RequestImpl.RequestListener requestListener) {
        baseRequest.reqSplashAd(context,codeId,reqType,requestListener);
    }

    public void threeReport(final Context context, final String id, final int type, final String repeat, final String clickId,final int clickType,final String imei,final String android){
        baseRequest.threeReport(context,id,type,repeat,clickId,clickType,imei,android);
    }
    public void threeAppId(final Context context, final String appid,final RequestImpl.RequestListener listener){
        baseRequest.threeAppId(context,appid,listener);
    }
}
