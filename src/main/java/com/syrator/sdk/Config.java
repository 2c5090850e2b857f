/*
 * Process-wide static settings for the SDK. They include endpoint URLs built by refreshUrl when
 * the class loads, default device, location and sensor values, and two shared maps. fileLoad
 * tracks downloads by URL, and getFileLoad, removeFileLoad and isDowloading all read or change
 * that one map. adDataHashMap stores AdBean values under integer keys. Every field is public
 * static with no locking, so all callers share and may overwrite one copy.
 */
package com.syrator.sdk;

import com.syrator.sdk.bean.AdBean;
import com.syrator.sdk.utils.FileLoad;

import java.util.HashMap;

public class Config {
    private static String BaseUrl ;
    public static String ThreeReport;
    public static String ThreeAppId;
    public static String ReqHostUrl;
    private static String BaseGetUrl;

    /**
     * Taken from the build's version name.
     */
    public static String SDKVERSION = BuildConfig.VERSION_NAME;
    public static int location = 1;;
    public static int sensor = 0;;
    public static int uploadInterval = 0 ;
    public static String DownLoad = "downLoad";
    public static String ReqInit;

    public static String DeviceData;
    public static String ReqSplashAd;
    public static String ReqScreenAd;
    public static String ReqFullScreenAd;
    public static String ReqNaturalAd;
    public static String ReqCutNaturalAd;
    public static String ReqDrawNativeAd;
    public static String ReqRewardAd;
    public static String ReqBannerAd;

    public static String StatAd;
    public static String UploadErrorData;
    public static String UploadLoadFileTime;
    public static String UploadLocationMsg;
    public static String UploadSensorMsg;

    public static String GetScreenAd;
    public static String GetSplashAd;
    public static String GetFullVideoAd;
    public static String GetRewardVideoAd;
    public static String GetHIGHNaturalAd;
    public static String GetLowNaturalAd;
    public static String GetCutNaturalAd;
    public static String GetDrawNativeAd;
    public static String GetBannerAd;

    /**
     * Both coordinates default to 0.1 until other code assigns real values.
     */
    public static double longitude = 0.1;
    public static double latitude = 0.1;
    public static String city = "";
    public static float sensorX = 0.0f;
    public static float sensorY =0.0f ;
    public static float sensorZ = 0.0f ;
    public static String deviceId = "";
    public static String imei = "";





    public static String PackageName = "";
    public static String AppName = "";
    public static String SHA1 = "";
    public static String dpi = "";



    /**
     * Keyed by URL. Whether a key is present is all that isDowloading checks.
     */
    public static HashMap<String, FileLoad> fileLoad = new HashMap<>();
    public static HashMap<Integer, AdBean> adDataHashMap = new HashMap<>();
    /**
     * Returns the tracked loader for url, or else a fresh FileLoad that is not put into the map. A
     * caller that wants later lookups or isDowloading to find it must add it to fileLoad itself.
     */
    public static FileLoad getFileLoad(String url){
        if(fileLoad.containsKey(url)){
            return fileLoad.get(url);
        }else {
            return new FileLoad(url);
        }
    }

    /**
     * Does nothing when url is not tracked.
     */
    public static void removeFileLoad(String url){
        if(fileLoad.containsKey(url)){
            fileLoad.remove(url);
        }
    }

    /**
     * True exactly when url is a key in fileLoad, the same as fileLoad.containsKey(url).
     */
    public static boolean isDowloading(String url){
        if(fileLoad.containsKey(url)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Rebuilds every endpoint from the two base addresses, both on the host of the "syrator.host"
     * system property, so changing that setting updates all paths. For example, ReqInit becomes
     * BaseUrl + "/ReqInit".
     */
    public static void refreshUrl() {
        String host = System.getProperty("syrator.host", "https://sdkapi.adservice.example");
        // Req, Stat, Upload, Three and host endpoints hang off BaseUrl, while every Get endpoint
        // hangs off BaseGetUrl. For example, with the default host, GetSplashAd becomes that host
        // plus /jhsdk_1_0_0/GetSplashAd.
        BaseUrl = host + "/1_0_0";
        BaseGetUrl = host + "/jhsdk_1_0_0";

        ReqInit = BaseUrl + "/ReqInit";
        DeviceData = BaseUrl + "/deviceData";
        ReqSplashAd = BaseUrl + "/ReqSplashAd";
        ReqFullScreenAd = BaseUrl + "/ReqFullScreenAd";
        ReqRewardAd = BaseUrl + "/ReqRewardAd";
        ReqNaturalAd = BaseUrl + "/ReqNaturalAd";
        // The path differs from the field name: ReqCutNaturalAd points at /ReqNativeQpAd.
        ReqCutNaturalAd = BaseUrl + "/ReqNativeQpAd";
        ReqDrawNativeAd = BaseUrl + "/ReqDrawNativeAd";
        ReqScreenAd = BaseUrl + "/ReqScreenAd";
        ReqBannerAd = BaseUrl + "/ReqBannerAd";

        StatAd = BaseUrl + "/StatAd";
        UploadErrorData = BaseUrl + "/UploadErrorData";
        UploadLoadFileTime = BaseUrl + "/UploadLoadFileTime";
        UploadLocationMsg = BaseUrl + "/UploadLocationMsg";
        UploadSensorMsg = BaseUrl + "/UploadSensorMsg";

        GetSplashAd = BaseGetUrl + "/GetSplashAd";
        GetFullVideoAd = BaseGetUrl + "/GetFullVideoAd";
        GetRewardVideoAd = BaseGetUrl + "/GetRewardVideoAd";
        // These three paths also differ from their field names: HIGH maps to /GetNativeAd, Low to
        // /GetNativeMiniAd and Cut to /GetNativeQpAd.
        GetHIGHNaturalAd = BaseGetUrl + "/GetNativeAd";
        GetLowNaturalAd = BaseGetUrl + "/GetNativeMiniAd";
        GetCutNaturalAd = BaseGetUrl + "/GetNativeQpAd";
        GetDrawNativeAd = BaseGetUrl + "/GetDrawNativeAd";
        GetScreenAd = BaseGetUrl + "/GetScreenAd";
        GetBannerAd = BaseGetUrl + "/GetBannerAd";
        // These three append sub-paths under BaseUrl rather than a single segment.
        ThreeReport = BaseUrl + "/ReqRewardAd/threeReport";
        ThreeAppId = BaseUrl + "/ThreeAppId/index";
        ReqHostUrl = BaseUrl + "/ReqHostUrl/index";
    }

    static {
        // Runs once when the class loads, so every URL field is filled before other code can read
        // it. A later change to the syrator.host property takes effect only if refreshUrl is
        // called again.
        refreshUrl();
    }


}
