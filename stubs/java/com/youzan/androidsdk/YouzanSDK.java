package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

/**
 * Stand-in for the Youzan shop SDK (not served by any registry here). It keeps the client id it
 * was set up with; no shop account is ever signed in, so logging out only clears that state.
 */
public class YouzanSDK {

    private static String clientId;
    private static boolean userLoggedIn;

    public static void init(Context context, String id, YouzanBasicSDKAdapter adapter) {
        clientId = id;
    }

    public static boolean isUserLogin() {
        return userLoggedIn;
    }

    public static void userLogout(Context context) {
        userLoggedIn = false;
    }
}
