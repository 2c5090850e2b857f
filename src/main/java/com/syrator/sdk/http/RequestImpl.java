/*
 * Sends every SDK request as a JSON POST. Each public method builds its body with body, which
 * merges the app and device fields with call-specific pairs, and hands it to post with a Config
 * URL. post starts an HttpRequest and maps its answer onto the listener. Ad and host requests
 * answer through a listener, while init, stats, third-party reports and repost pass null, so their
 * answers are dropped.
 */
package com.syrator.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.syrator.sdk.BaseRequest;
import com.syrator.sdk.Config;
import com.syrator.sdk.TDSDK;
import com.syrator.sdk.utils.LogUtils;
import com.syrator.sdk.utils.TDError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class RequestImpl implements BaseRequest {
    /**
     * Created eagerly at class load; all callers share this one instance, which keeps no state of
     * its own.
     */
    private static final RequestImpl instance = new RequestImpl();

    public static RequestImpl getInstance() {
        return instance;
    }

    /**
     * post passes the parsed answer object as objects[0] of onSuccess and never calls onOtherAd.
     */
    public interface RequestListener {
        void onSuccess(Object... objects);
        void onFail(int code, String msg);
        void onOtherAd(String data);
    }

    /**
     * The app's ids and the device figures, then the given name/value pairs; a null value leaves
     * its name out.
     */
    private JSONObject body(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            TDSDK sdk = TDSDK.getInstance();
            json.put("appid", sdk.appid).put("appKey", sdk.appKey).put("pkgname", sdk.pkgname)
                    .put("sdkVersion", Config.SDKVERSION).put("deviceId", Config.deviceId).put("imei", Config.imei)
                    .put("longitude", Config.longitude).put("latitude", Config.latitude);
            // Pairs must alternate name then value with an even count, and a later name replaces
            // an earlier one, so reqHostUrl's "appid" overrides sdk.appid. An odd count throws
            // ArrayIndexOutOfBoundsException, which the JSONException catch does not cover.
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // On a JSON error the body is returned holding only the fields put before the failure.
            LogUtils.exUpdate(e);
        }
        return json;
    }

    /**
     * Must run on the main thread: HttpRequest answers through a Handler of the thread that builds it.
     */
    private void post(String url, JSONObject json, final RequestListener listener) {
        new HttpRequest(url, json, new HttpRequest.HttpReponse() {
            @Override
            public void reponse(String reponse, HttpRequest.ErrorData errorData) {
                // Fire-and-forget requests still go out; only their answer is discarded here.
                if (listener == null) {
                    return;
                }
                // Checks run in order: transport error code, empty body, unparsable body, then the
                // server's own code. A missing "code" reads as 0 through optInt, so {"data":[]}
                // counts as success, while {"code":1002,"msg":"busy"} calls onFail(1002, "busy").
                if (errorData != null && errorData.errorCode != 0) {
                    listener.onFail(errorData.errorCode, errorData.errorMsg);
                    return;
                }
                if (TextUtils.isEmpty(reponse)) {
                    listener.onFail(TDError.ERROR_INSIDE, "返回数据为空");
                    return;
                }
                JSONObject answer;
                try {
                    answer = new JSONObject(reponse);
                } catch (JSONException e) {
                    listener.onFail(TDError.ERROR_INSIDE, "数据解析错误");
                    return;
                }
                int code = answer.optInt("code");
                if (code != 0) {
                    listener.onFail(code, answer.optString("msg"));
                } else {
                    listener.onSuccess(answer);
                }
            }
        }).start();
    }

    /**
     * Posts each URL with only the base fields, in list order, ignoring the answers; an empty list
     * sends nothing.
     */
    public void repost(List<String> urls) {
        for (String url : urls) {
            post(url, body(), null);
        }
    }

    @Override
    public void reqSplashAd(Context context, String codeId, int reqType, RequestListener listener) {
        post(Config.ReqSplashAd, body("codeId", codeId, "reqType", reqType), listener);
    }

    @Override
    public void reqScreenAd(Context context, String codeId, int reqType, RequestListener listener) {
        post(Config.ReqScreenAd, body("codeId", codeId, "reqType", reqType), listener);
    }

    @Override
    public void reqFullScreenAd(Context context, String codeId, int reqType, RequestListener listener) {
        post(Config.ReqFullScreenAd, body("codeId", codeId, "reqType", reqType), listener);
    }

    @Override
    public void reqNativeAd(Context context, String codeId, int reqType, RequestListener listener) {
        post(Config.ReqNaturalAd, body("codeId", codeId, "reqType", reqType), listener);
    }

    @Override
    public void reqDrawNativeAd(Context context, String codeId, RequestListener listener) {
        // The only ad request here that sends no reqType.
        post(Config.ReqDrawNativeAd, body("codeId", codeId), listener);
    }

    @Override
    public void reqBannerAd(Context context, String codeId, int reqType, RequestListener listener) {
        post(Config.ReqBannerAd, body("codeId", codeId, "reqType", reqType), listener);
    }

    @Override
    public void reqRewardAd(Context context, String codeId, int reqType, RequestListener listener) {
        post(Config.ReqRewardAd, body("codeId", codeId, "reqType", reqType), listener);
    }

    @Override
    public void initSdk(Context context) {
        // Sends only the base fields, and the answer is dropped.
        post(Config.ReqInit, body(), null);
    }

    @Override
    public void adStat(String id, int width, int height, int paixu, JSONObject gps, int actionType, String repeat, String clickId, String callbackUrl) {
        // Reports one ad event to the stats URL, with no listener.
        post(Config.StatAd, body("id", id, "width", width, "height", height, "paixu", paixu, "gps", gps,
                "actionType", actionType, "repeat", repeat, "clickId", clickId, "callbackUrl", callbackUrl), null);
    }

    @Override
    public void threeReport(Context context, String id, int type, String repeat, String clickId, int clickType, String imei, String android) {
        post(Config.ThreeReport, body("id", id, "type", type, "repeat", repeat, "clickId", clickId,
                "clickType", clickType, "imei", imei, "android", android), null);
    }

    @Override
    public void threeAppId(Context context, String appid, RequestListener listener) {
        // The "appid" pair replaces the app's own appid in the body, so the server sees the id
        // passed in.
        post(Config.ThreeAppId, body("appid", appid), listener);
    }

    @Override
    public void reqHostUrl(Context context, String appid, RequestListener listener) {
        post(Config.ReqHostUrl, body("appid", appid), listener);
    }

    @Override
    public void getSplashAd(Context context, String codeId, int reqType, RequestListener requestListener) {
        post(Config.GetSplashAd, body("codeId", codeId, "reqType", reqType), requestListener);
    }

    @Override
    public void getFullVideoAd(Context context, String codeId, int reqType, RequestListener requestListener) {
        post(Config.GetFullVideoAd, body("codeId", codeId, "reqType", reqType), requestListener);
    }

    @Override
    public void getRewardVideoAd(Context context, String codeId, int reqType, RequestListener requestListener) {
        post(Config.GetRewardVideoAd, body("codeId", codeId, "reqType", reqType), requestListener);
    }

    @Override
    public void getNativeAd(Context context, String codeId, int reqType, int count, RequestListener requestListener) {
        // Adds the count field to the usual codeId and reqType.
        post(Config.GetHIGHNaturalAd, body("codeId", codeId, "reqType", reqType, "count", count), requestListener);
    }

    @Override
    public void getDrawNativeAd(Context context, String codeId, int reqType, RequestListener requestListener) {
        post(Config.GetDrawNativeAd, body("codeId", codeId, "reqType", reqType), requestListener);
    }

    @Override
    public void getBannerAd(Context context, String codeId, int reqType, RequestListener requestListener) {
        post(Config.GetBannerAd, body("codeId", codeId, "reqType", reqType), requestListener);
    }

    @Override
    public void getScreenAd(Context context, String codeId, int reqType, RequestListener requestListener) {
        post(Config.GetScreenAd, body("codeId", codeId, "reqType", reqType), requestListener);
    }
}
