/*
 * Starts the TTAdSdk once and hands out its TTAdManager. The sInit flag makes TTAdSdk.init run
 * only on the first doInit call. Later calls to init only replace the stored context, so a
 * different appid after the first start has no effect. get starts the SDK itself, using
 * TDSDK.application and the given appid, when nothing has done so yet.
 */
package com.syrator.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    private static boolean sInit;
    private static Context sContext;

    public static void init(Context context, String appid) {
        sContext = context;
        doInit(context, appid);
    }


    /**
     * The app name comes from Config.AppName, which stays empty unless other code sets it before
     * the first start.
     */
    private static TTAdConfig buildConfig(Context context, String appid) {
        return new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(true) //使用TextureView控件播放视频,default为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(Config.AppName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    private static void doInit(Context context, String appid) {
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context,appid));
            sInit = true;
        }
    }

    public static TTAdManager get(String appid) {

        if (!sInit) {
            init(TDSDK.application,appid);
        }

        return TTAdSdk.getAdManager();
    }

    public static Context getBaseContext() {
        return sContext;
    }


}
