package com.syrator.sdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.syrator.sdk.Config;
import com.syrator.sdk.TDSDK;

import org.json.JSONObject;

public class HostManager {
    private static final HostManager instance = new HostManager();
    private boolean asking;

    public static HostManager getInstance() {
        return instance;
    }

    /**
     * A host named in the answer becomes the "syrator.host" setting that Config.refreshUrl reads.
     */
    public void reqHostUrl(Context context, String appid) {
        asking = true;
        RequestImpl.getInstance().reqHostUrl(context, appid, new RequestImpl.RequestListener() {
            @Override
            public void onSuccess(Object... objects) {
                asking = false;
                String host = ((JSONObject) objects[0]).optString("host");
                if (!TextUtils.isEmpty(host)) {
                    System.setProperty("syrator.host", host);
                    Config.refreshUrl();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                asking = false;
            }

            @Override
            public void onOtherAd(String data) {

            }
        });
    }

    /**
     * Called from HttpRequest's thread; asks on the main thread, and not again while an answer is
     * awaited (the host request itself may fail the same way).
     */
    public void updateHostInfo(final Context context) {
        TDSDK.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                if (!asking) {
                    reqHostUrl(context, TDSDK.getInstance().appid);
                }
            }
        });
    }
}
