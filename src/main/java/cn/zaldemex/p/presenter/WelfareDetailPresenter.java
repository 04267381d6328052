/*
 * Loads a welfare activity's detail and action state, then loads its comments page by page under
 * the type "apply_goods". Each Subscription is stored in a local list and also passed to
 * view.onRequestError. onDestory unsubscribes all stored subscriptions and clears the list. page
 * is shared with callers through getPage and setPage, and it is reset to 1 whenever the detail
 * loads. refresh only decides whether loadDetail shows the loading start.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.EntityWelfareDetailBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.WelfareDetailView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 福利详情：取活动详情和申请状态，再按页取评论（页码从 1 起）
 */
public class WelfareDetailPresenter {
    /**
     * Number of comments requested per page.
     */
    private static final int SIZE = 10;

    private WelfareDetailView view;
    private int page = 1;
    /** 刷新时不再显示加载状态 */
    private boolean refresh;
    /**
     * Holds every Subscription passed to track, and grows with each request until onDestory
     * empties it.
     */
    private final List<Subscription> subscriptions = new ArrayList<>();

    public WelfareDetailPresenter(WelfareDetailView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void loadDetail(AnalyzeDetailBean analyze, final int id) {
        // When refresh is true, the loading start is skipped and content already on screen stays
        // visible.
        if (!refresh) {
            view.showLoadingStart();
        }
        // analyze must be non-null, because its getters run before the request is built. The id
        // goes out as a string alongside "apply_goods".
        track(ApiClient.getApiService().getEntityInfo(analyze.getPage(), analyze.getE_key(), analyze.getTname(),
                analyze.getE_tag(), analyze.getE_mtag(), analyze.getE_id(), null, analyze.getE_time(), null, null,
                "apply_goods", String.valueOf(id), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntityWelfareDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error shows the same empty state as a missing result.
                        view.showEmptyState();
                    }

                    @Override
                    public void onNext(EntityWelfareDetailBean bean) {
                        if (bean == null || bean.getResult() == null) {
                            view.showEmptyState();
                            return;
                        }
                        view.showLoadingEnd();
                        view.onWelfareLoaded(bean.getResult());
                        view.onActionLoaded(bean.getResult().getAction());
                        // Resetting page before loadComments makes every detail load show the
                        // first comment page.
                        page = 1;
                        loadComments(id);
                    }
                }));
    }

    public void loadComments(int id) {
        // The sort argument is fixed at 0. The callbacks read the page field again when the
        // response arrives, rather than using a captured copy.
        track(ApiClient.getApiService().getCommentList("apply_goods", String.valueOf(id), null, page, SIZE, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error on page 1 shows no comments. On later pages the error is
                        // silent, and page is left unchanged.
                        if (page == 1) {
                            view.onCommentsEmpty();
                        }
                    }

                    @Override
                    public void onNext(ProductCommentBean bean) {
                        List<CommentHotListBean> list = bean == null || bean.getResult() == null
                                ? null : bean.getResult().getList();
                        // An empty first page shows no comments. An empty later page still
                        // delivers an empty list together with the counts.
                        if (page == 1 && (list == null || list.isEmpty())) {
                            view.onCommentsEmpty();
                            return;
                        }
                        // A missing result on a later page is dropped without any view call.
                        if (bean == null || bean.getResult() == null) {
                            return;
                        }
                        List<ItemTypeBaseBean> items = new ArrayList<>();
                        if (list != null) {
                            items.addAll(list);
                        }
                        // Passes this page's size with the server total, for example 10 items out
                        // of 42.
                        view.onCommentCountChanged(items.size(), bean.getResult().getTotal());
                        view.onCommentsLoaded(items);
                    }
                }));
    }

    /**
     * Keeps the Subscription for onDestory and also passes it to view.onRequestError.
     */
    private void track(Subscription subscription) {
        subscriptions.add(subscription);
        view.onRequestError(subscription);
    }

    /**
     * Unsubscribes everything tracked so far. The view reference is kept, and any later track call
     * starts a fresh list.
     */
    public void onDestory() {
        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
        subscriptions.clear();
    }
}
