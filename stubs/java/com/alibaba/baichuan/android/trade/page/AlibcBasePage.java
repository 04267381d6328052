package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by any registry here): a trade page, addressed by URL.
 */
public abstract class AlibcBasePage {

    public abstract String getUrl();
}
