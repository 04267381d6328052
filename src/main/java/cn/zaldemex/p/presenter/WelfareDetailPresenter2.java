/*
 * Loads a welfare activity's detail and action state. Once the entity is known, it loads that
 * entity's user-part list and first comment page. It also submits an application and reports a
 * finished share task to the server. Every request goes through track, which stores the
 * Subscription for onDestory and passes it to view.onApiError; this includes the subscription
 * handed back by UserPartLoader. page is shared with callers through getPage and setPage. It is
 * reset to 1 after each detail load and stepped back when a later comment page fails.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.CompleteInfoBean;
import cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.EntityWelfareDetailBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.bean.newbean.Vcode2SubmitBean;
import cn.zaldemex.p.bean.newbean.welfareUserPartListBean;
import cn.zaldemex.p.callback.view.WelfareDetailView2;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.model.UserPartLoader;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 福利详情（网页版）：活动详情和申请状态、试用报告、按页取评论（页码从 1 起）、申请、完成分享任务
 */
public class WelfareDetailPresenter2 {
    /**
     * Number of comments requested per page.
     */
    private static final int SIZE = 10;

    private final WelfareDetailView2 view;
    private final List<Subscription> subscriptions = new ArrayList<>();
    private int page = 1;
    /** 刷新时不显示加载状态 */
    private boolean refresh;

    public WelfareDetailPresenter2(WelfareDetailView2 view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void refresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void loadDetail(AnalyzeDetailBean analyze, final int id, String mid) {
        // Unlike loadDetail in WelfareDetailPresenter, mid goes out as the last argument. The id
        // is sent as a string with "apply_goods".
        track(ApiClient.getApiService().getEntityInfo(analyze.getPage(), analyze.getE_key(), analyze.getTname(),
                analyze.getE_tag(), analyze.getE_mtag(), analyze.getE_id(), null, analyze.getE_time(), null, null,
                "apply_goods", String.valueOf(id), mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntityWelfareDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 显示错误页，可点重试
                        view.onRequestRetry();
                    }

                    @Override
                    public void onNext(EntityWelfareDetailBean bean) {
                        // The response must contain an entity, because the entity's id drives the
                        // follow-up requests. Without one, onRequestStart is called and nothing
                        // more is loaded.
                        if (bean == null || bean.getResult() == null || bean.getResult().getEntity() == null) {
                            view.onRequestStart();
                            return;
                        }
                        // 显示内容
                        view.onRequestFailed();
                        // trackPageView runs before the detail and action are bound, and only for
                        // a response that has an entity.
                        view.trackPageView();
                        view.onDetailLoaded(bean.getResult());
                        view.onActionLoaded(bean.getResult().getAction());
                        // The server's entity id, not the id argument, is used for the user parts
                        // and the comments.
                        int entityId = bean.getResult().getEntity().getId();
                        loadUserParts(entityId);
                        // Reset before loadComments so that each detail load starts the comments
                        // from page 1.
                        page = 1;
                        loadComments(id, entityId);
                    }
                }));
    }

    private void loadUserParts(int entityId) {
        // Requests the first page of user parts. The loader returns its Subscription through
        // onSubscribe so that track can hold it.
        new UserPartLoader().loadPartList(entityId, 1, new UserPartLoader.UserPartListCallback() {
            @Override
            public void onSuccess(welfareUserPartListBean bean) {
                view.onUserPartListLoaded(bean);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                // Registering the loader's Subscription means onDestory cancels it along with the
                // rest.
                track(subscription);
            }
        });
    }

    public void loadComments(int id, int entityId) {
        // Uses entityId when it is positive and falls back to id otherwise. For example, entityId
        // 0 and id 57 send "57".
        track(ApiClient.getApiService().getCommentList("apply_goods", String.valueOf(entityId > 0 ? entityId : id), null, page, SIZE, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onCommentsLoadFailed();
                        // Rolls back the page that failed so that the next load-more asks for it
                        // again. The floor keeps page at 1 or more.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(ProductCommentBean bean) {
                        List<CommentHotListBean> list = bean == null || bean.getResult() == null
                                ? null : bean.getResult().getList();
                        List<ItemTypeBaseBean> items = new ArrayList<>();
                        if (list != null) {
                            items.addAll(list);
                        }
                        // The count is this page's size, and the total is null when the result is
                        // missing. An empty list is still delivered.
                        view.onCommentCountLoaded(items.size(), bean == null || bean.getResult() == null ? null : bean.getResult().getTotal());
                        view.onCommentsLoaded(items);
                    }
                }));
    }

    public void applyEntity(int entityId, String mid) {
        // Applies using the entity id only, through applyProduct.
        applyProduct(entityId);
    }

    public void applyProduct(int id) {
        track(ApiClient.getApiService().applyGoods(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode2SubmitBean>() {
                    @Override
                    public void onCompleted() {
                        // onRequestComplete is called on completion and again on error, since only
                        // one of the two runs for a request.
                        view.onRequestComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRequestComplete();
                        view.onApplyReset();
                    }

                    @Override
                    public void onNext(Vcode2SubmitBean bean) {
                        // A ret of 0 is success. Otherwise the apply state is reset, and the
                        // server's message is shown when a body exists; a null body resets without
                        // a toast.
                        if (bean != null && bean.getRet() == 0) {
                            view.onApplySuccess();
                        } else {
                            view.onApplyReset();
                            if (bean != null) {
                                ToastUtils.showShortToast(bean.getMsg());
                            }
                        }
                    }
                }));
    }

    /**
     * 分享任务完成后告诉服务器
     */
    public void completeShareTask(int taskId) {
        // The task id is sent as a string.
        track(ApiClient.getApiService().getTaskCompleteInfo(String.valueOf(taskId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<CompleteInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error calls onShareCancelled instead of resetShareState.
                        view.onShareCancelled();
                    }

                    @Override
                    public void onNext(BaseResultBean<CompleteInfoBean> bean) {
                        // Any response, whatever its ret, resets the share state.
                        view.resetShareState();
                    }
                }));
    }

    /**
     * Stores the Subscription for onDestory and also passes it to view.onApiError.
     */
    private void track(Subscription subscription) {
        subscriptions.add(subscription);
        view.onApiError(subscription);
    }

    /**
     * Cancels every tracked request, including the user-part load. The view field is final and
     * stays set.
     */
    public void onDestory() {
        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
        subscriptions.clear();
    }
}
