/*
 * Listener interface with onResume and onStop hooks, taking no arguments.
 */
package com.syrator.sdk.lifecycle;

public interface ActivityLifecycleObserver {
    void onResume();

    void onStop();
}
