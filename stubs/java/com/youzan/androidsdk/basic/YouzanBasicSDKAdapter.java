package com.youzan.androidsdk.basic;

/**
 * Stand-in for the Youzan shop SDK's basic-mode adapter (not served by any registry here).
 */
public class YouzanBasicSDKAdapter {
}
