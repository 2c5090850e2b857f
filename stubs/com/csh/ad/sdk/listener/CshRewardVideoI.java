// Stand-in for the Csh ad SDK (com.csh.ad.sdk), which is not served.
package com.csh.ad.sdk.listener;

public interface CshRewardVideoI {
    void setAppDownloadListener(CshAppDownloadListener listener);
    void startPlayer();
}
