package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by any registry here): a goods detail page, given by an item id or a full item URL.
 */
public class AlibcDetailPage extends AlibcBasePage {

    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        if (itemId != null && itemId.startsWith("http")) {
            return itemId;
        }
        return "https://item.taobao.com/item.htm?id=" + itemId;
    }
}
