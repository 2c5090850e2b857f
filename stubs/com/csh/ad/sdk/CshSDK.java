// Stand-in for the Csh ad SDK (com.csh.ad.sdk), which is not served.
package com.csh.ad.sdk;

import android.content.Context;

public class CshSDK {
    private static String appId;

    public static void init(Context context, String appId) {
        CshSDK.appId = appId;
    }
}
