/*
 * Fetches the list of phone country codes on each loadData call and shows the list, an empty
 * state, or an error. The request runs on the io scheduler, delivers on the main thread, and hands
 * its Subscription to the view's subscribe method.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.CountryIdBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.callback.view.CountryIdView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 取手机区号列表
 */
public class CountryIdPresenter {
    private CountryIdView view;

    public CountryIdPresenter(CountryIdView view) {
        this.view = view;
    }

    public void loadData() {
        view.subscribe(ApiClient.getApiService().getCountryIdList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<CountryIdBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only network errors reach the error state; a null bean is treated as
                        // empty instead.
                        view.showLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<CountryIdBean>> bean) {
                        // A null bean, a null result or an empty list all show the empty state,
                        // and the success state is set before it.
                        if (bean == null || bean.getResult() == null || bean.getResult().isEmpty()) {
                            view.showLoadSuccess();
                            view.showEmpty();
                        } else {
                            view.showLoadSuccess();
                            view.showCountryList(bean.getResult());
                        }
                    }
                }));
    }
}
