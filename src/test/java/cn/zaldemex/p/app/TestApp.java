package cn.zaldemex.p.app;

import java.io.File;

/**
 * The application under Robolectric (its "Test" + application-name convention): Robolectric's
 * ApplicationInfo has no native library folder, which SoLoader (started by Fresco in App.onCreate)
 * reads; give it an empty one.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        super.onCreate();
    }
}
