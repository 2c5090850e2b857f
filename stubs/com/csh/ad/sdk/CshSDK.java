// Stand-in for the Csh ad SDK (com.csh.ad.sdk), which is not served.
package com.csh.ad.sdk;

import android.content.Context;

public class CshSDK {
    public static void init(Context context, String appId) {
    }
}
