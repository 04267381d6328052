package com.microquation.linkedme.android;

/**
 * Stand-in for the LinkedME deep-link SDK (not served by any registry here). No deep-link service
 * is reached: a link opened from outside reaches the app only as an ordinary intent, so the
 * session holds no link parameters.
 */
public class LinkedME {

    private static LinkedME instance;

    private boolean immediate;

    public static synchronized LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /** Whether a received link is handed on at once. */
    public LinkedME setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void clearSessionParams() {
    }
}
