/*
 * Loads a user-part detail by id under the type "user_part_lists". After a successful load it
 * starts two follow-up requests: the like and comment relation, and the first page of hot
 * comments. Every Subscription goes to view.addSubscription, and callbacks run on the main thread.
 * onDestory can clear the view field, so each callback checks view for null. The request methods
 * themselves dereference view directly, so calling them after onDestory meets a null view. The
 * page field is shared with callers through getPage and setPage, and every successful detail load
 * resets it to 1.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.UserPartDetailBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.listener.view.UserPartDetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 心得详情：取详情，再取收藏和评论状态，以及分页的评论（每页 10 条）。
 */
public class UserPartDetailPresenter {
    /**
     * Entity type key sent to both the relation endpoint and the comment-list endpoint.
     */
    private static final String TYPE = "user_part_lists";
    /**
     * Number of comments requested per page.
     */
    private static final int PAGE_SIZE = 10;
    private UserPartDetailView view;
    private int page = 1;

    public UserPartDetailPresenter(UserPartDetailView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadDetail(final int id) {
        view.addSubscription(ApiClient.getApiService().getUserPartDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<UserPartDetailBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<UserPartDetailBean.ResultBean> bean) {
                        if (view == null) {
                            return;
                        }
                        // ret must be 0 and the result must be non-null. Otherwise showLoadError
                        // is called and no follow-up request starts.
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.showLoadError();
                            return;
                        }
                        view.showLoadedContent();
                        view.showDetail(bean.getResult());
                        // The relation and the comments are requested only after the detail has
                        // succeeded, so neither runs for an id whose detail failed.
                        loadRelation(id);
                        // page must be reset before loadComments, because loadComments captures
                        // page when it builds its request.
                        page = 1;
                        loadComments(id);
                    }
                }));
    }

    /**
     * Errors here are dropped, so the view keeps whatever like state it already had.
     */
    private void loadRelation(int id) {
        view.addSubscription(ApiClient.getApiService().getEntityRelation(TYPE, String.valueOf(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<EntityRelationBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<EntityRelationBean.ResultBean> bean) {
                        if (view != null && bean != null && bean.getResult() != null) {
                            view.showLikeInfo(bean.getResult().getIsComment(), bean.getResult());
                        }
                    }
                }));
    }

    public void loadComments(int id) {
        // Captures the page at request time. The first-page test in onNext then judges the page
        // this request asked for, even if setPage changes the field while the request is in
        // flight.
        final int requestPage = page;
        view.addSubscription(ApiClient.getApiService().getCommentHotList(TYPE, String.valueOf(id), requestPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showError();
                        }
                    }

                    @Override
                    public void onNext(NewProductCommentBean bean) {
                        if (view == null) {
                            return;
                        }
                        List<CommentHotListBean> list = bean == null || bean.getResult() == null
                                ? null : bean.getResult().getList();
                        // An empty first page shows the placeholder. An empty later page falls
                        // through and delivers an empty list.
                        if (requestPage == 1 && (list == null || list.isEmpty())) {
                            view.showPlaceholder();
                            return;
                        }
                        // Reached with a missing result only when requestPage is greater than 1,
                        // and that case is shown as an error.
                        if (bean == null || bean.getResult() == null) {
                            view.showError();
                            return;
                        }
                        // showList takes ItemTypeBaseBean items, so the comments are copied into a
                        // list of that element type.
                        List<ItemTypeBaseBean> items = new ArrayList<>();
                        if (list != null) {
                            items.addAll(list);
                        }
                        // Reports this page's item count together with the server's total, for
                        // example 10 items out of a total of 37.
                        view.setListSize(items.size(), bean.getResult().getTotal());
                        view.showList(items);
                    }
                }));
    }

    /**
     * Clearing the view makes any callbacks still in flight return without touching it.
     * Subscriptions are not unsubscribed here.
     */
    public void onDestory() {
        view = null;
    }
}
