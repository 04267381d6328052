package cn.zaldemex.p.model;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取初始化信息（热词、分类、分享文案等）：有缓存时直接用缓存，没有时请求服务器并存下。
 */
public class InitInfoLoader2 {

    public interface InitInfoCallback {
        void onSuccess(InitInfo initInfo);

        void onSubscribe(Subscription subscription);

        //请求失败或没有数据
        void onFailure();
    }

    public void load(final InitInfoCallback callback) {
        InitInfo cached = UserUtils.getInitInfo();
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }
        callback.onSubscribe(ApiClient.getApiService().getInitInfo("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<InitInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onNext(BaseResultBean<InitInfo> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            UserUtils.saveInitInfo(bean.getResult());
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onFailure();
                        }
                    }
                }));
    }
}
