/*
 * Drives the comment-for-a-box task screen. It loads the task detail and then the products to
 * review, starts or restarts the task, and places the purchase once the task is done.
 * userProjectId links these calls: loadData and startTaskByTag store it, and both the product list
 * and the RxBus refresh on event 28 request with it. Before a product is reviewed, commentItem
 * asks whether it already has a review, so the view opens a new review or an edit. All
 * subscriptions, including the bus one from init, are bound to the view.
 */
package cn.zaldemex.p.presenter;

import android.content.Context;

import java.util.List;

import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.RegisterProjectBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.contract.view.CommentBoxView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.app.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 点评领BOX：任务详情、要点评的产品、开始和重新开始任务、任务完成后购买
 */
public class CommentBoxPresenter {

    private final CommentBoxView view;
    /**
     * Holds -1 until a task detail with task info, or a started task, supplies the real id; until
     * then product requests send -1.
     */
    private long userProjectId = -1;

    public CommentBoxPresenter(CommentBoxView view) {
        this.view = view;
    }

    /**
     * 点评更新后（事件 28）重新取产品列表，刷新各产品的点评状态
     */
    public void init() {
        view.onEmptyHide();
        // Must be called before events can arrive. Each event 28 reloads the products with
        // whatever userProjectId holds at that moment.
        view.bindSubscription(RxBus.getInstance().toObservable(28, Object.class).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                loadGoodsList(userProjectId);
            }
        }));
    }

    public void loadData(long taskId, long projectId) {
        view.bindSubscription(ApiClient.getApiService().getCommentTaskDetail(taskId, projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RegisterProjectBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadingHide();
                        view.onEmptyShow();
                    }

                    @Override
                    public void onNext(RegisterProjectBean bean) {
                        view.onLoadingHide();
                        // A null body, a nonzero ret or a missing result each end in the empty
                        // view with a toast, and no products are requested.
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            ToastUtils.showShortToast(bean == null ? "加载失败" : bean.getMsg());
                            view.onEmptyShow();
                            return;
                        }
                        view.onContentShow();
                        view.showProjectInfo(bean);
                        BoxInfoBean.TaskInfoBean taskInfo = bean.getResult().getTaskInfo();
                        // Without task info the previous userProjectId is kept, so the product
                        // request below may still send -1.
                        if (taskInfo != null) {
                            userProjectId = taskInfo.getUserProjectId();
                        }
                        // Chained after the detail so the product list uses the id just stored.
                        loadGoodsList(userProjectId);
                    }
                }));
    }

    /**
     * The parameter is sent, not the field; callers pass the field or an id of their own.
     */
    public void loadGoodsList(long userProjectId) {
        view.bindSubscription(ApiClient.getApiService().getCommentBoxGoods(userProjectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<GoodsBean.ItemsBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null tells the view there are no products; onNext passes null too when
                        // the body is missing.
                        view.showGoods(null);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<GoodsBean.ItemsBean>> bean) {
                        view.showGoods(bean == null ? null : bean.getResult());
                    }
                }));
    }

    /**
     * 先查这个产品是否点评过，再打开新点评或更新点评
     */
    public void commentItem(Context context, final String type, final GoodsBean.ItemsBean itemsBean, final int position) {
        // Only the type and the product id are sent; the context argument is not used.
        view.bindSubscription(ApiClient.getApiService().hasCommented(type, itemsBean.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Boolean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadingHide();
                        ToastUtils.showShortToast("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean<Boolean> bean) {
                        view.onLoadingHide();
                        // A nonzero ret or a null body stops here with a toast. Past this point a
                        // null result counts as not yet reviewed, because
                        // Boolean.TRUE.equals(null) is false.
                        if (bean == null || bean.getRet() != 0) {
                            ToastUtils.showShortToast(bean == null ? "网络错误" : bean.getMsg());
                            return;
                        }
                        // 盒子里的产品不带规格，点评页就不显示规格一行
                        view.onItemComment(Boolean.TRUE.equals(bean.getResult()), "", itemsBean, position);
                    }
                }));
    }

    public void startTaskByTag(String tagName) {
        view.bindSubscription(ApiClient.getApiService().startCommentTask(tagName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<BoxInfoBean.TaskInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean<BoxInfoBean.TaskInfoBean> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            // Stores the new id so later event-28 refreshes load this task's
                            // products.
                            userProjectId = bean.getResult().getUserProjectId();
                            view.onTaskStarted(bean.getResult().getId(), userProjectId);
                        } else {
                            ToastUtils.showShortToast(bean == null ? "开始任务失败" : bean.getMsg());
                        }
                    }
                }));
    }

    /**
     * 任务已完成：下单购买，打开购买页
     */
    public void refreshByTag(String tagName, long projectId) {
        // Places the order through buyBox with the tag and project id, the same request
        // BoxPresenter uses to buy.
        view.bindSubscription(ApiClient.getApiService().buyBox(tagName, projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadingHide();
                        ToastUtils.showShortToast("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        view.onLoadingHide();
                        if (bean != null && bean.getRet() == 0) {
                            // On success, other screens are notified first, then the buy page
                            // opens, then this page closes.
                            view.sendRefreshEvent();
                            view.openBuyPage();
                            view.closePage();
                        } else {
                            ToastUtils.showShortToast(bean == null ? "购买失败" : bean.getMsg());
                        }
                    }
                }));
    }

    /**
     * 任务已超时：重新开始
     */
    public void refreshByTask(long taskId, long projectId) {
        view.bindSubscription(ApiClient.getApiService().submitBoxTask(taskId, projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        if (bean != null && bean.getRet() == 0) {
                            // The view resets the task and broadcasts a refresh; the product list
                            // is not reloaded here.
                            view.resetTask();
                            view.sendRefreshEvent();
                        } else {
                            ToastUtils.showShortToast(bean == null ? "操作失败" : bean.getMsg());
                        }
                    }
                }));
    }
}
