/*
 * Serves the help-friend task screen: it loads a task's detail, creates a task from a tag name,
 * and fetches share content. Both share entry points call the same endpoint, differing only in the
 * last argument, 0 or 1. They then run through the private share method, which carries taskId,
 * channel and business type through to view.onShare. Every request runs on io, delivers on the
 * main thread and registers with view.addRxSubscription. Failures appear as short toasts, using
 * the server msg when a reply exists and a fixed text otherwise.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.RegisterProjectBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.HelpFriendView;
import cn.zaldemex.app.utils.ToastUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 助力好友：取任务详情，发起助力任务，取分享内容（第三方渠道带口令）
 */
public class HelpFriendPresenter {

    private final HelpFriendView view;

    public HelpFriendPresenter(HelpFriendView view) {
        this.view = view;
    }

    public void loadTaskDetail(long taskId, long projectId) {
        view.addRxSubscription(ApiClient.getApiService().getHelpTaskDetail(taskId, projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RegisterProjectBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onShowProgress();
                    }

                    @Override
                    public void onNext(RegisterProjectBean bean) {
                        // A missing reply or nonzero ret toasts and returns before onHideProgress
                        // is reached.
                        if (bean == null || bean.getRet() != 0) {
                            ToastUtils.showShortToast(bean == null ? "加载失败" : bean.getMsg());
                            view.onShowProgress();
                            return;
                        }
                        view.onHideProgress();
                        // A successful reply with no result body shows the empty state rather than
                        // task info.
                        if (bean.getResult() == null) {
                            view.onEmpty();
                        } else {
                            view.onTaskInfoLoaded(bean);
                        }
                    }
                }));
    }

    /**
     * 发起（或超时后重新发起）助力任务
     */
    public void createTask(String tagName) {
        view.addRxSubscription(ApiClient.getApiService().createHelpTask(tagName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Long>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean<Long> bean) {
                        // The new task id is delivered only when ret is 0 and the id is present; a
                        // success code with a null id falls to the toast branch and shows the
                        // server msg.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.onTaskIdReceived(bean.getResult());
                        } else {
                            ToastUtils.showShortToast(bean == null ? "发起失败" : bean.getMsg());
                        }
                    }
                }));
    }

    public void loadShareInfo(long taskId, long projectId, int shareChannel, int shareBusinessType) {
        // Passes 0 as the final flag; loadThirdShareInfo is identical except that it passes 1.
        share(ApiClient.getApiService().getHelpShareInfo(taskId, projectId, shareChannel, 0), taskId, shareChannel, shareBusinessType);
    }

    /**
     * 微信、QQ、微博渠道：分享内容带口令
     */
    public void loadThirdShareInfo(long taskId, long projectId, int shareChannel, int shareBusinessType) {
        share(ApiClient.getApiService().getHelpShareInfo(taskId, projectId, shareChannel, 1), taskId, shareChannel, shareBusinessType);
    }

    /**
     * These three values are not used to build the request, which the caller supplies; they only
     * travel on to onShare.
     */
    private void share(Observable<BaseResultBean<ShareInfoBean>> request, final long taskId, final int shareChannel,
                       final int shareBusinessType) {
        view.addRxSubscription(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ShareInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoading();
                        ToastUtils.showShortToast("网络错误");
                    }

                    @Override
                    public void onNext(BaseResultBean<ShareInfoBean> bean) {
                        // onLoading runs on every reply, as well as on errors, before the outcome
                        // is checked.
                        view.onLoading();
                        // Sharing proceeds only with ret 0 and a non-null ShareInfoBean.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.onShare(shareChannel, bean.getResult(), shareBusinessType, taskId);
                        } else {
                            ToastUtils.showShortToast(bean == null ? "分享失败" : bean.getMsg());
                        }
                    }
                }));
    }
}
