package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by any registry here). No shop app or trade service is present: the page is opened as a web page when the device
 * can show one, and no trade ever succeeds (unpaid); when the page cannot be opened the callback
 * gets onFailure.
 */
public class AlibcTrade {

    public static final int ERROR_NOT_AVAILABLE = -1;

    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        String url = page == null ? null : page.getUrl();
        try {
            if (url == null) {
                throw new ActivityNotFoundException("no page");
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return 0;
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onFailure(ERROR_NOT_AVAILABLE, "trade page not available");
            }
            return ERROR_NOT_AVAILABLE;
        }
    }
}
