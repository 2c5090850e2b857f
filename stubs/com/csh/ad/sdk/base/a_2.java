// Stand-in for the Csh ad SDK (com.csh.ad.sdk), which is not served.
package com.csh.ad.sdk.base;

public abstract class a_2<T> {
    protected T listener;

    public void addListener(T listener) {
        this.listener = listener;
    }

    public abstract void loadAd();
}
