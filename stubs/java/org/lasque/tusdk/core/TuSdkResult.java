package org.lasque.tusdk.core;

import java.io.File;

/**
 * Stand-in for the TuSDK photo-filter SDK's result holder (not served by any registry here):
 * the image file a task works on.
 */
public class TuSdkResult {

    public File imageFile;
}
