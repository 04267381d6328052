/*
 * Loads the boxes of one skin-type tag and shows them. It shows an error view when the request
 * fails or returns no result. The subscription is handed to the navigator, which holds it.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.contract.view.BoxListNavigator;
import cn.zaldemex.p.http.api.ApiClient;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 一个肤质分类（tag）下的盒子
 */
public class BoxListPresenter {

    private BoxListNavigator navigator;

    public BoxListPresenter(BoxListNavigator navigator) {
        this.navigator = navigator;
    }

    public void loadBoxList(String tag) {
        navigator.bindSubscription(ApiClient.getApiService().getBoxList(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<BoxListBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        navigator.showErrorView();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<BoxListBean>> bean) {
                        // A missing body and a missing list both count as failure; an empty list
                        // still goes through showContent and showBoxList.
                        if (bean == null || bean.getResult() == null) {
                            navigator.showErrorView();
                            return;
                        }
                        navigator.showContent();
                        navigator.showBoxList(bean.getResult());
                    }
                }));
    }
}
