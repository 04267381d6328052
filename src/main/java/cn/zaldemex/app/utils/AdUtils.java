/*
 * Reports ad clicks to EventTracker under "ad_click" and drops null or non-positive ids, so an id
 * of 0 logs nothing while 7 logs "7".
 */
package cn.zaldemex.app.utils;

import android.content.Context;

import cn.zaldemex.p.app.EventTracker;

/**
 * 广告位点击统计：只统计带广告 id（大于 0）的内容
 */
public class AdUtils {

    public static void onAdClick(Context context, Integer adId) {
        if (adId != null && adId > 0) {
            EventTracker.onEvent(context, "ad_click", String.valueOf(adId));
        }
    }
}
