package com.zalratec.vmnovel;

import com.syrator.sdk.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The app's start under Robolectric (README): XsApp starts the SDK, the launcher screen shows the splash ad. */
public class StartApp extends ServerCase {
    @Test
    public void start() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> splash.get().isFinishing());
        for (String endpoint : new String[]{"ReqInit", "ThreeAppId", "ReqHostUrl", "ReqSplashAd", "StatAd"}) {
            System.out.println(endpoint + ": " + server.posts(endpoint));
        }
    }
}
