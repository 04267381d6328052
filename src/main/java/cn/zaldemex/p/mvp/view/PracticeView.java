/*
 * Callbacks for the practice page: info, error, content and load-complete states, and subscription
 * handover. showInfo and onSubscribed forward to empty defaults, so an implementer overrides one
 * name of each pair. onError, onContent and onLoadComplete have no default.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.PracticeInfoBean;
import rx.Subscription;

/**
 * Practice 与 PracticeActivity 给同一步起了不同的名字：presenter 调 Practice 的名字，默认实现转给 PracticeActivity 的名字
 */
public interface PracticeView {
    default void showInfo(PracticeInfoBean practiceInfoBean) {
        onPracticeInfo(practiceInfoBean);
    }

    default void onPracticeInfo(PracticeInfoBean practiceInfoBean) {
    }

    void onError();

    void onContent();

    void onLoadComplete();

    default void onSubscribed(Subscription subscription) {
        onSubscribe(subscription);
    }

    default void onSubscribe(Subscription subscription) {
    }
}
