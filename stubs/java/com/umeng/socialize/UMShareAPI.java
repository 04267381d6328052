package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's sign-in entry (not served by any registry here).
 * No third-party account is ever signed in: isAuthorize answers false and a request for the
 * platform's user info ends in onError.
 */
public class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, ACTION_AUTHORIZE, null);
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("not signed in to " + platform));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
