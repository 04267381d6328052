/*
 * Nine abstract methods for an answering page: questions arrive as a list, each saved answer
 * reports its id with two positions, submit succeeds or errors, and current time comes as its own
 * bean.
 */
package cn.zaldemex.p.callback.view;

import java.util.List;

import cn.zaldemex.p.bean.newbean.CurrentTimeBean;
import cn.zaldemex.p.bean.newbean.TestInfoBean;

import rx.Subscription;

/**
 * 颜值测试答题页
 */
public interface PracticeTestView {

    void onQuestionsLoaded(List<TestInfoBean.ResultBean> questions);

    void onLoadFailed();

    void onSubmitSuccess();

    void onFinishLoading();

    /**
     * 一道题的答案已保存
     */
    void onAnswerChanged(int answerId, int index, int parentPosition);

    void onSubmitError();

    void recordStartTime();

    void onCurrentTime(CurrentTimeBean currentTimeBean);

    void onAddSubscription(Subscription subscription);
}
