/*
 * Loads the three message tabs page by page into one MessageView. typeId 1 uses the broadcast
 * request; the other tabs share the other-messages request with a "like" or "comment" type. page
 * counts pages already shown: each request asks for page + 1, and onPage advances page only after
 * a non-empty page is shown. Call prepare to start a tab over, and prepareLikes once for the likes
 * tab. Both response paths lead into onPage, which gets one list and null for the other.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.MessageIndexBean;
import cn.zaldemex.p.bean.newbean.MessageOtherBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.MessageView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息页三个 tab 的分页加载：typeId 1 官方广播，2 收到的评论，3 赞和收藏。
 * page 是已经加载的页数，回调 showMessages 时还是这一页之前的值，所以第一页时为 0。
 */
public class MessagePresenter {
    private static final int PAGE_SIZE = 10;
    private MessageView view;
    private int page;
    /**
     * Once set by prepareLikes it stays true, so every non-broadcast request from this presenter
     * then uses "like".
     */
    private boolean likes;

    public MessagePresenter(MessageView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    /** Starts over from the first page. */
    public void prepare() {
        // Resets only the page count; it does not clear the likes flag.
        page = 0;
    }

    /** The third tab lists likes and collects instead of comments. */
    public void prepareLikes() {
        likes = true;
    }

    public void loadMessages(int typeId) {
        if (typeId == 1) {
            loadBroadcast();
        } else {
            // typeId 3 or the likes flag selects "like". Any other typeId except 1 selects
            // "comment" unless likes is set.
            loadOthers(likes || typeId == 3 ? "like" : "comment");
        }
    }

    private void loadBroadcast() {
        view.attachSubscription(ApiClient.getApiService().getBroadcastMessages(page + 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<MessageIndexBean>>() {
                    @Override
                    public void onCompleted() {
                        view.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRefreshComplete();
                        // An error on a later page keeps what is already shown and only ends the
                        // refresh.
                        if (page == 0) {
                            view.showError();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<MessageIndexBean> bean) {
                        List<MessageIndexBean.BroadcastMsgBean> list = bean == null || bean.getResult() == null
                                ? null : bean.getResult().getList();
                        // Broadcast results go in the first argument and others is null; a missing
                        // body counts as zero items.
                        onPage(list, null, list == null ? 0 : list.size());
                    }
                }));
    }

    private void loadOthers(String type) {
        view.attachSubscription(ApiClient.getApiService().getOtherMessages(type, page + 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<MessageOtherBean>>>() {
                    @Override
                    public void onCompleted() {
                        view.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRefreshComplete();
                        if (page == 0) {
                            view.showError();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<List<MessageOtherBean>> bean) {
                        List<MessageOtherBean> list = bean == null ? null : bean.getResult();
                        onPage(null, list, list == null ? 0 : list.size());
                    }
                }));
    }

    /**
     * count is the size of whichever list is non-null, and zero when that list is missing.
     */
    private void onPage(List<MessageIndexBean.BroadcastMsgBean> broadcast, List<MessageOtherBean> others, int count) {
        if (count == 0) {
            // Empty with nothing shown yet means the tab has no messages. Empty on a later page
            // just ends the refresh and leaves page unchanged.
            if (page == 0) {
                view.showEmpty();
            } else {
                view.onRefreshComplete();
            }
            return;
        }
        view.showContentState();
        view.showMessages(broadcast, others);
        page++;
    }
}
