/*
 * Listener for an ad being shown, clicked, closed, or failing with a code and message.
 */
package com.syrator.sdk.callback;

public interface AdCallBack {
    void onAdShow();
    void onAdClick();
    void onAdClose();
    void onAdFail(int code, String msg);
}
