/*
 * Loads the skin page's data through the API service and hands each result to a SkinManagerView.
 * Every request runs on the io scheduler, delivers on the main thread and passes its Subscription
 * to view.onSubscribe. Most callbacks check view for null first, because onDestroy clears it and a
 * reply can still arrive after that. startPolling stores the tag that both the repeating box
 * refresh and refreshSkinStatus use, so refreshSkinStatus needs startPolling to have run first to
 * send a tag.
 */
package cn.zaldemex.p.presenter;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.BoxWindowBean;
import cn.zaldemex.p.bean.SkinConfigBean;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.WenjuanWindowBean;
import cn.zaldemex.p.bean.newbean.CheckLockBean;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import cn.zaldemex.p.callback.CheckLockCallback;
import rx.Observable;
import rx.Subscription;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.callback.view.SkinManagerView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.UserUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 肤质页面的数据：测试项列表（来自启动配置）、肤质商品、宝箱与任务、运营窗与问卷窗、0元试用
 */
public class SkinPresenter {

    /**
     * Set in the constructor and cleared in onDestroy; replies that arrive after that find null
     * and leave the page untouched.
     */
    private SkinManagerView view;
    /**
     * Current interval subscription; startPolling cancels the old one before making a new one, so
     * each presenter runs at most one timer.
     */
    private Subscription polling;
    /**
     * Tag from the latest startPolling call, also sent by refreshSkinStatus; it stays null until
     * startPolling runs.
     */
    private String pollingTag;

    public SkinPresenter(SkinManagerView view) {
        this.view = view;
    }

    /**
     * 本地启动配置里没有测试项时，重新取一次启动配置
     */
    public void loadSkinLists() {
        // Every failure ends in view.refreshSkinData rather than an error page: a network error, a
        // null reply, or a result whose skin list is null or empty. Only a non-empty list is
        // cached and shown.
        view.onSubscribe(ApiClient.getApiService().getInitInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<InitInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onDestroy may already have cleared view when the error arrives.
                        if (view != null) {
                            view.refreshSkinData();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<InitInfo> bean) {
                        if (view == null) {
                            return;
                        }
                        // Unlike requestSkinList, getRet is not checked here; only a result with a
                        // non-empty skin list counts.
                        InitInfo initInfo = bean == null ? null : bean.getResult();
                        if (initInfo == null || initInfo.getSkinlists() == null || initInfo.getSkinlists().isEmpty()) {
                            view.refreshSkinData();
                            return;
                        }
                        // Cached through UserUtils before showing, so later readers of
                        // getInitInfo, such as TopListPresenter.requestExplainUrl, reuse it
                        // without a request.
                        UserUtils.saveInitInfo(initInfo);
                        view.showSkinLists(initInfo.getSkinlists());
                    }
                }));
    }

    /**
     * 美妆测试是否锁定；请求失败时交回 null
     */
    public void checkLock(final CheckLockCallback<CheckLockBean.CheckLockResultBean> callback) {
        // The result goes to the callback, not the view. A network error, a null reply and a
        // non-zero ret all give null, so the callback cannot tell a failed request from a missing
        // result.
        Subscription subscription = ApiClient.getApiService().checkSkinLock("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckLockBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onNext(CheckLockBean bean) {
                        callback.onSuccess(bean == null || bean.getRet() != 0 ? null : bean.getResult());
                    }
                });
        // The same subscription is registered with both the callback and the view.
        callback.onSubscribe(subscription);
        view.onSubscribe(subscription);
    }

    //肤质测试列表，取自初始化数据；失败时显示错误页
    public void requestSkinList() {
        // Same request as loadSkinLists but stricter. ret must be 0 and the result non-null, and
        // any failure goes to onLoadFail. A null or empty skin list still reaches showSkinLists.
        view.onSubscribe(ApiClient.getApiService().getInitInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<InitInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onLoadFail();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<InitInfo> bean) {
                        if (view == null) {
                            return;
                        }
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.onLoadFail();
                            return;
                        }
                        UserUtils.saveInitInfo(bean.getResult());
                        view.showSkinLists(bean.getResult().getSkinlists());
                    }
                }));
    }

    //肤质页顶部图和轮播文字
    public void refreshSkinData() {
        // Errors are ignored, so the header keeps what it had. A null reply or result reaches
        // showSkinConfig as null.
        view.onSubscribe(ApiClient.getApiService().getSkinConfig("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<SkinConfigBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<SkinConfigBean> bean) {
                        if (view != null) {
                            view.showSkinConfig(bean == null ? null : bean.getResult());
                        }
                    }
                }));
    }

    //当前肤质的护肤品，没有测过肤质时 onNoSkin
    public void loadSkinGoods() {
        // Sends the category currently stored in UserUtils. A network error only ends the loading
        // state and does not call onNoSkin.
        view.onSubscribe(ApiClient.getApiService().getSkinManager(UserUtils.getSkinCategory())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<SkinManagerBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onLoadingFinished();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<SkinManagerBean> bean) {
                        if (view == null) {
                            return;
                        }
                        SkinManagerBean manager = bean == null ? null : bean.getResult();
                        // A reply counts as a measured skin only with a skin that has a non-empty
                        // category. Then it is cached through saveSkinManager before the view gets
                        // it; anything else, including a null reply, gives onNoSkin.
                        if (manager != null && manager.getSkin() != null
                                && !TextUtils.isEmpty(manager.getSkin().getCategory())) {
                            UserUtils.saveSkinManager(manager);
                            view.onSkinManagerLoaded(manager);
                        } else {
                            view.onNoSkin();
                        }
                    }
                }));
    }

    //按肤质标签取宝箱
    public void loadTagInfo(String tagName) {
        // An empty or null tag sends nothing, so the view gets neither showBoxInfo nor onBoxEmpty.
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        // A network error and a reply with non-zero ret or no result both end in onBoxEmpty.
        view.onSubscribe(ApiClient.getApiService().getBoxInfo(tagName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<BoxInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onBoxEmpty();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<BoxInfoBean> bean) {
                        if (view == null) {
                            return;
                        }
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.showBoxInfo(bean.getResult());
                        } else {
                            view.onBoxEmpty();
                        }
                    }
                }));
    }

    //没有宝箱时显示0元试用
    public void showNoBox() {
        // An error and a reply without a result both reach showQuickApply as null, so
        // showQuickApply must accept null.
        view.onSubscribe(ApiClient.getApiService().getZeroGoods(1, 10, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ZeroGoodsBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showQuickApply(null);
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<ZeroGoodsBean> bean) {
                        if (view != null) {
                            view.showQuickApply(bean == null || bean.getResult() == null ? null : bean.getResult().getApplyGoodsList());
                        }
                    }
                }));
    }

    /**
     * 页面可见时每 900 秒刷新一次宝箱（倒计时、任务进度）
     */
    public void startPolling(final String tagName) {
        // Stored before the timer starts, so refreshSkinStatus sends the same tag as the polling.
        pollingTag = tagName;
        // Without this, calling again with a new tag would leave the old interval fetching the old
        // tag alongside the new one.
        if (polling != null) {
            polling.unsubscribe();
        }
        // Both the delay and the period are 900 s, so nothing is fetched at the moment of the
        // call; fetches come at 15, 30, 45 minutes and so on. Ticks are produced on RxJava's
        // computation scheduler and moved to the main thread before loadTagInfo runs.
        polling = Observable.interval(900, 900, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> loadTagInfo(tagName));
        // Also handed to the view; onDestroy cancels it on its own as well.
        view.onSubscribe(polling);
    }

    //运营窗和问卷窗
    public void refreshSkinStatus() {
        // Two independent requests for the same tag. Each shows its window only for ret 0 with a
        // result and ignores errors, so either window can appear without the other.
        view.onSubscribe(ApiClient.getApiService().getBoxWindow(pollingTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<BoxWindowBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<BoxWindowBean> bean) {
                        if (view != null && bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.showBoxWindow(bean.getResult());
                        }
                    }
                }));
        view.onSubscribe(ApiClient.getApiService().getBoxWenjuan(pollingTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<WenjuanWindowBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResultBean<WenjuanWindowBean> bean) {
                        if (view != null && bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.showWenjuan(bean.getResult());
                        }
                    }
                }));
    }

    //任务超时后重新开始
    public void submitTask(long taskId, long projectId) {
        // Overloaded by the first argument's type: a numeric task id goes to submitBoxTask, and a
        // tag name goes to joinBoxTag in the next method. ret 0 calls onTaskStateChanged, a
        // non-zero ret toasts the server message, and a null reply shows nothing.
        view.onSubscribe(ApiClient.getApiService().submitBoxTask(taskId, projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast does not go through view, so it still shows after onDestroy.
                        ToastUtils.showShortToast("网络异常，请稍后再试");
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        if (view != null && bean != null && bean.getRet() == 0) {
                            view.onTaskStateChanged();
                        } else if (bean != null) {
                            ToastUtils.showShortToast(bean.getMsg());
                        }
                    }
                }));
    }

    //参与标签评测，成功后打开盒子详情
    public void submitTask(final String tagName, long projectId) {
        // The loading state ends on every outcome where view is still set. On ret 0 the detail
        // page opens and the box for the same tag is fetched again through loadTagInfo.
        view.onSubscribe(ApiClient.getApiService().joinBoxTag(tagName, projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onLoadingFinished();
                        }
                        ToastUtils.showShortToast("网络异常，请稍后再试");
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        if (view == null) {
                            return;
                        }
                        // Called before the branch, so loading stops whether ret is 0, non-zero or
                        // the reply is null.
                        view.onLoadingFinished();
                        if (bean != null && bean.getRet() == 0) {
                            view.openDetailUrl();
                            // tagName is final so the anonymous subscriber can reuse it here.
                            loadTagInfo(tagName);
                        } else if (bean != null) {
                            ToastUtils.showShortToast(bean.getMsg());
                        }
                    }
                }));
    }

    /**
     * Cancels the timer and drops the view. Requests already in flight still finish, but their
     * callbacks find a null view. The request methods start with view.onSubscribe, so they belong
     * before this call.
     */
    public void onDestroy() {
        if (polling != null) {
            polling.unsubscribe();
            polling = null;
        }
        view = null;
    }
}
