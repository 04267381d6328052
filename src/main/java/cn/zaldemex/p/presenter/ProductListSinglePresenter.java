/*
 * Loads the categories of goods that contain one ingredient and puts an "All" entry first, for use
 * as filter tabs. The request runs on io, reports on the main thread and passes its Subscription
 * to view.onSubscribe. onLoadStart is called before the request, and onLoadEnd after completion or
 * error.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;

import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.callback.view.ProductListView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 含某成分的产品页的分类标签：“全部”加上这些产品所属的分类。
 */
public class ProductListSinglePresenter {
    private ProductListView view;

    public ProductListSinglePresenter(ProductListView view) {
        this.view = view;
    }

    public void loadRuleOutGoods(int compositionId) {
        view.onLoadStart();
        view.onSubscribe(ApiClient.getApiService().getCompositionGoodsCategories(compositionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ArrayList<RuleOutGoods>>>() {
                    @Override
                    public void onCompleted() {
                        // RxJava ends with either onCompleted or onError, so each path calls
                        // onLoadEnd itself.
                        view.onLoadEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadEnd();
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<ArrayList<RuleOutGoods>> bean) {
                        // A null bean or a non-zero ret reports failure without building the list.
                        if (bean == null || bean.getRet() != 0) {
                            view.onLoadFailed();
                            return;
                        }
                        //“全部”（没有 id）放在最前
                        ArrayList<RuleOutGoods> list = bean.getResult();
                        // The "All" entry is inserted into the server's own list at index 0,
                        // shifting the real categories by one; for example, [A, B] becomes [All,
                        // A, B]. A null result reaches the view as null, with no "All" entry.
                        if (list != null) {
                            RuleOutGoods all = new RuleOutGoods();
                            all.setName("全部");
                            list.add(0, all);
                        }
                        view.onRuleOutGoodsLoaded(list);
                    }
                }));
    }
}
