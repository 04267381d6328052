package cn.zaldemex.p.request;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 关注/取消关注作者：isConcern 1 关注，2 取消；成功时回调服务器保存后的状态
 */
public class ConcernRequest {

    public interface ConcernCallback {
        void onSubscribe(Subscription subscription);

        void onSuccess(Integer isConcern);

        void onError();
    }

    public void request(int authorId, Integer isConcern, final ConcernCallback callback) {
        callback.onSubscribe(ApiClient.getApiService().concernAuthor(authorId, isConcern)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }

                    @Override
                    public void onNext(BaseResultBean<Integer> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            callback.onSuccess(bean.getResult());
                        } else {
                            callback.onError();
                        }
                    }
                }));
    }
}
