/*
 * Loads the signed-in user's level information once and routes the outcome to a UserLevelView. The
 * request runs on the io scheduler, its Subscription goes to view.onSubscribe, and callbacks
 * arrive on the main thread. A transport error or a non-zero ret calls onLoadError. A ret of 0
 * calls onLoadSuccess, followed by either onEmpty or showUserLevel.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.UserLevelInfoBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.UserLevelView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户等级：当前等级、经验和升级任务（需登录）
 */
public class UserLevelPresenter {
    private final UserLevelView view;

    public UserLevelPresenter(UserLevelView view) {
        this.view = view;
    }

    public void loadUserLevel() {
        view.onSubscribe(ApiClient.getApiService().getUserLevel()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<UserLevelInfoBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<UserLevelInfoBean> bean) {
                        // Any ret other than 0 counts as failure, and this is checked before the
                        // result is looked at.
                        if (bean == null || bean.getRet() != 0) {
                            view.onLoadError();
                            return;
                        }
                        // onLoadSuccess fires even when the result is null, so the view leaves its
                        // loading state before onEmpty is called.
                        view.onLoadSuccess();
                        if (bean.getResult() == null) {
                            view.onEmpty();
                            return;
                        }
                        view.showUserLevel(bean.getResult());
                    }
                }));
    }
}
