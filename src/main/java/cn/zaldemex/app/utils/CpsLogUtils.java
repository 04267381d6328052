/*
 * Records a CPS click as an analytics event named from the two ids and stamped with the current
 * time; a null id shows up as "null" in the name.
 */
package cn.zaldemex.app.utils;

import android.content.Context;

import cn.zaldemex.p.app.AnalyticsHelper;

/**
 * 购买渠道（CPS）的点击记录
 */
public class CpsLogUtils {

    public static void recordCpsClick(Context context, Object cpsId, Object channelId) {
        AnalyticsHelper.trackClick("cps", "cps_click_" + cpsId, "channel_" + channelId, System.currentTimeMillis());
    }
}
