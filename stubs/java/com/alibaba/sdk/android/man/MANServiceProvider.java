package com.alibaba.sdk.android.man;

import android.app.Activity;

/**
 * Stand-in for the Alibaba mobile analytics service (not served by any registry here).
 * Analytics calls record nothing and return.
 */
public class MANServiceProvider {

    private static final MANService SERVICE = new MANService();

    public static MANService getService() {
        return SERVICE;
    }

    public static class MANService {
        private final MANPageHitHelper pageHitHelper = new MANPageHitHelper();

        public MANPageHitHelper getMANPageHitHelper() {
            return pageHitHelper;
        }
    }

    public static class MANPageHitHelper {
        public void pageAppear(Activity activity) {
        }

        public void pageDisAppear(Activity activity) {
        }
    }
}
