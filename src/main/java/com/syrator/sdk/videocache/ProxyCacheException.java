/*
 * Checked exception for the video cache. Every constructor appends a fixed library version suffix
 * to the message, and a default message is used when only a cause is given.
 */
package com.syrator.sdk.videocache;

public class ProxyCacheException extends Exception {

    private static final String LIBRARY_VERSION = ". Version: 2.1.0";

    public ProxyCacheException(String message) {
        super(message + LIBRARY_VERSION);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message + LIBRARY_VERSION, cause);
    }

    public ProxyCacheException(Throwable cause) {
        super("No explanation error" + LIBRARY_VERSION, cause);
    }

}
