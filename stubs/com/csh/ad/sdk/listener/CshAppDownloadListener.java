// Stand-in for the Csh ad SDK (com.csh.ad.sdk), which is not served.
package com.csh.ad.sdk.listener;

public interface CshAppDownloadListener {
    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadFinished(long totalBytes, String fileName, String appName);
    void onInstalled(String fileName, String appName);
    void onIdle();
}
