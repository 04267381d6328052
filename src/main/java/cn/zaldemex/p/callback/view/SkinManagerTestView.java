/*
 * Eleven abstract methods: questions arrive as one bean, the whole-test result and each saved
 * answer both carry a SkinManagerResultBean, and failures split across request, empty, network,
 * result and answer callbacks.
 */
package cn.zaldemex.p.callback.view;

import cn.zaldemex.p.bean.newbean.CurrentTimeBean;
import cn.zaldemex.p.bean.newbean.SkinManagerResultBean;
import cn.zaldemex.p.bean.newbean.SkinManagerTestBean;

import rx.Subscription;

/**
 * 肤质测试答题页
 */
public interface SkinManagerTestView {

    void addSubscription(Subscription subscription);

    void showTestQuestions(SkinManagerTestBean skinManagerTestBean);

    void onRequestFailed();

    void onEmptyResult();

    void onNetworkError();

    /**
     * 整个测试提交成功，带回测试结果
     */
    void showResult(SkinManagerResultBean skinManagerResultBean);

    /**
     * Failure counterpart of showResult; onAnswerFailed plays the same role for a single answer.
     */
    void onResultFailed();

    /**
     * 一道题的答案已保存
     */
    void onAnswerSaved(SkinManagerResultBean skinManagerResultBean, int resultId, int answerPosition, int questionPosition);

    void onAnswerFailed();

    void recordStartTime();

    void onCurrentTimeLoaded(CurrentTimeBean bean);
}
