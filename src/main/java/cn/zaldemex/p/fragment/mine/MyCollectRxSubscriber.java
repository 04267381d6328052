/*
 * Reloads the collected videos from page 0 whenever a bus message arrives, with the same two calls
 * pull-to-refresh makes.
 */
package cn.zaldemex.p.fragment.mine;

import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import rx.Subscriber;

/**
 * RxBus 66：视频页的收藏变了，从第一页重取我收藏的视频
 */
public class MyCollectRxSubscriber extends Subscriber<RxBusBaseMessage> {

    private final MyCollectVideoFragment fragment;

    public MyCollectRxSubscriber(MyCollectVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Errors are dropped; by the Rx contract no message follows one.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(RxBusBaseMessage message) {
        fragment.presenter.setPage(0);
        fragment.presenter.loadCollectList(fragment.type);
    }
}
