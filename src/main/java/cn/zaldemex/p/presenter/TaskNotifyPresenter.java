/*
 * Loads one open task by id for a TaskNotifyView, showing it on success and closing the page when
 * the server returns no usable task. onLoadStart comes before the request; onLoadComplete or
 * onLoadError ends it.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.OpenTaskBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.TaskNotifyView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取邀请任务的内容；任务不存在时关闭页面
 */
public class TaskNotifyPresenter {
    private TaskNotifyView view;

    public TaskNotifyPresenter(TaskNotifyView view) {
        this.view = view;
    }

    public void loadOpenTask(int taskId) {
        // Called synchronously, before the request is subscribed.
        view.onLoadStart();
        view.onSubscribe(ApiClient.getApiService().getOpenTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<OpenTaskBean>>() {
                    @Override
                    public void onCompleted() {
                        // Also runs after a reply that closed the page, since onNext does not stop
                        // completion.
                        view.onLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<OpenTaskBean> bean) {
                        // A null reply, a non-zero ret or a missing result closes the page. The
                        // server msg is toasted only when a reply exists.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.showOpenTask(bean.getResult());
                        } else {
                            if (bean != null) {
                                ToastUtils.showShortToast(bean.getMsg());
                            }
                            view.closePage();
                        }
                    }
                }));
    }
}
