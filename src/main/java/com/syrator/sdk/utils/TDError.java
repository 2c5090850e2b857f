/*
 * Error codes passed to failure callbacks; the tests expect ERROR_INSIDE for failed requests and
 * ERROR_VIDEO_DOWNLOAD when a video cannot be cached.
 */
package com.syrator.sdk.utils;

public class TDError {
    public static final int ERROR_INSIDE = 10001;
    public static final int ERROR_INITAD = 10002;
    public static final int ERROR_ADSHOWONE = 10003;
    public static final int ERROR_ADORDER = 10004;
    public static final int ERROR_ADLOAD = 10005;
    public static final int ERROR_VIDEO_DOWNLOAD = 10006;
    public static final int ERROR_VIDEO_PLAY = 10007;
}
