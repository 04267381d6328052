/*
 * Backs the box detail screen. It loads a box by project id or by tag name, restarts an expired
 * task, places an order and fetches share info. Each request runs on the io scheduler, reports on
 * the main thread and is registered through addRxSubscription. Both load paths go through load and
 * both share paths go through share, so they differ only in the request built or the id string
 * sent. Failures show toasts with the server's msg when a body arrived; box loading also switches
 * the view to its error state.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.BoxInfoBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.contract.view.BoxDetailView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 盒子详情：按项目 id 或肤质标签取盒子，重新开始任务，购买，分享
 */
public class BoxPresenter {

    private final BoxDetailView view;

    public BoxPresenter(BoxDetailView view) {
        this.view = view;
    }

    public void loadBoxByProjectId(long projectId) {
        load(ApiClient.getApiService().getBoxInfoByProject(projectId));
    }

    public void loadBoxByTagName(String tagName) {
        load(ApiClient.getApiService().getBoxInfo(tagName));
    }

    /**
     * Same request as loadBoxByProjectId, offered under a second name; loadByTag does the same for
     * loadBoxByTagName.
     */
    public void loadByProjectId(long projectId) {
        loadBoxByProjectId(projectId);
    }

    public void loadByTag(String tagName) {
        loadBoxByTagName(tagName);
    }

    /**
     * Both callbacks call view.onLoading() before anything else, so it runs whatever the outcome.
     */
    private void load(Observable<BaseResultBean<BoxInfoBean>> request) {
        view.addRxSubscription(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<BoxInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoading();
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<BoxInfoBean> bean) {
                        view.onLoading();
                        // Success needs ret 0 and a result. Otherwise it shows a toast, with the
                        // server's msg or a fixed text for a null body, and then the error view.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.hideError();
                            view.showBoxInfo(bean.getResult());
                        } else {
                            ToastUtils.showShortToast(bean == null ? "加载失败" : bean.getMsg());
                            view.onLoadError();
                        }
                    }
                }));
    }

    /**
     * 任务超时后重新开始
     */
    public void restartTask(long taskId, long projectId) {
        view.addRxSubscription(ApiClient.getApiService().submitBoxTask(taskId, projectId)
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
                            // Only the view's invite state is reset; the box is not reloaded here.
                            view.resetInviteState();
                        } else {
                            ToastUtils.showShortToast(bean == null ? "操作失败" : bean.getMsg());
                        }
                    }
                }));
    }

    /**
     * 下单购买盒子，成功后打开详情页去付款
     */
    public void buyBox(String tagName, long projectId) {
        view.addRxSubscription(ApiClient.getApiService().buyBox(tagName, projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in onNext, the view's loading state is cleared before the failure is
                        // reported.
                        view.onLoading();
                        ToastUtils.showShortToast("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean bean) {
                        view.onLoading();
                        if (bean != null && bean.getRet() == 0) {
                            view.openDetailUrl();
                        } else {
                            ToastUtils.showShortToast(bean == null ? "购买失败" : bean.getMsg());
                        }
                    }
                }));
    }

    public void loadShareByProjectId(long projectId, int shareType, int boxPanelType) {
        // The project id is sent as its decimal string, so one share request serves both kinds of
        // id; the same string comes back to onShare.
        share(String.valueOf(projectId), shareType, boxPanelType);
    }

    public void loadShareByTagName(String tagName, int shareType, int boxPanelType) {
        share(tagName, shareType, boxPanelType);
    }

    private void share(final String id, final int shareType, final int boxPanelType) {
        // The content kind "box" and the platform "android" are fixed; only the id varies.
        view.addRxSubscription(ApiClient.getApiService().getShareInfo("box", id, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ShareInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean<ShareInfoBean> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.onShare(shareType, bean.getResult(), boxPanelType, id);
                        } else {
                            ToastUtils.showShortToast(bean == null ? "分享失败" : bean.getMsg());
                        }
                    }
                }));
    }
}
