/*
 * Bus subscriber that finishes the comparison detail activity each time it is called; the message
 * is never read, so only where it is subscribed decides which event closes the page.
 */
package cn.zaldemex.p.activity.practice;

import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import rx.functions.Action1;

/**
 * 4 号事件（回到首页等）：关闭对比详情页
 */
public class RxBusMessageListener implements Action1<RxBusBaseMessage> {

    private final ProductCompareDetailNewActivity activity;

    public RxBusMessageListener(ProductCompareDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(RxBusBaseMessage message) {
        activity.finish();
    }
}
