/*
 * Callbacks for the message list: broadcasts and other messages delivered together in one call,
 * error, content and empty states, refresh end, and subscriptions.
 */
package cn.zaldemex.p.mvp.view;

import cn.zaldemex.p.bean.newbean.MessageIndexBean;
import cn.zaldemex.p.bean.newbean.MessageOtherBean;
import java.util.List;
import rx.Subscription;

/**
 * 消息列表的界面回调
 */
public interface MessageView {
    void onRefreshComplete();

    /**
     * Both lists arrive in a single call, so the view receives them together.
     */
    void showMessages(List<MessageIndexBean.BroadcastMsgBean> broadcasts, List<MessageOtherBean> others);

    void showError();

    void showContentState();

    void showEmpty();

    void attachSubscription(Subscription subscription);
}
