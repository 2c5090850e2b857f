package com.syrator.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * Starts the stand-in ad server before XsApp starts the SDK; idleUntil runs the main looper, 100 ms of its
 * clock a step, until the answer came.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    protected static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new AdServer();
            server.start();
            System.setProperty("syrator.host", server.url());
        }
    }

    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
