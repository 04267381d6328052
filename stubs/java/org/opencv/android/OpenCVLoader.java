package org.opencv.android;

/**
 * Stand-in for OpenCV's Android loader (the Android build of OpenCV is not served by any registry
 * here). The native library is not present, so loading always reports failure and the callers
 * skip the checks that need it.
 */
public class OpenCVLoader {

    public static boolean initDebug() {
        return false;
    }
}
