package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform list (not served by any registry here).
 */
public enum SHARE_MEDIA {
    WEIXIN
}
