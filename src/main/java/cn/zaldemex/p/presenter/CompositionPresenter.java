/*
 * Serves an ingredient detail screen with two independent requests: the categories of products
 * that contain the ingredient, and one page of those products filtered by category. Both requests
 * pass their Subscription to the view's onSubscribe and deliver on the main thread. Only the
 * category request brackets itself with onLoadStarted and onLoadFinished.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;

import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.callback.view.CompositionView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 成分详情页：含该成分的产品所属的分类，以及按分类（catId）或父分类（parentId）读取的产品。
 */
public class CompositionPresenter {
    private CompositionView view;

    public CompositionPresenter(CompositionView view) {
        this.view = view;
    }

    public void loadRuleOutGoods(int compositionId) {
        // Called before subscribing and paired with onLoadFinished in either onCompleted or
        // onError.
        view.onLoadStarted();
        view.onSubscribe(ApiClient.getApiService().getCompositionGoodsCategories(compositionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ArrayList<RuleOutGoods>>>() {
                    @Override
                    public void onCompleted() {
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFinished();
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(BaseResultBean<ArrayList<RuleOutGoods>> bean) {
                        // A nonzero ret counts as failure; onLoadFinished still follows through
                        // onCompleted.
                        if (bean == null || bean.getRet() != 0) {
                            view.onLoadFailed();
                            return;
                        }
                        // The result list is passed to the view unchecked.
                        view.onRuleOutGoodsLoaded(bean.getResult());
                    }
                }));
    }

    /**
     * 两者都为空时不按分类筛选；catId 优先。
     */
    public void loadGoods(String parentId, final String catId, int compositionId) {
        // Always requests the first page of 20 from index3, with the ingredient id sent as a
        // string. catId wins when both ids are set, so parentId "5" with catId "12" filters by
        // "12".
        view.onSubscribe(ApiClient.getApiService().getProductList("index3", null, null,
                catId != null ? catId : parentId, null, null, String.valueOf(compositionId), null, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(ProductListBean bean) {
                        // catId is returned with the bean; it is null when the request used
                        // parentId or no filter at all.
                        view.onGoodsLoaded(bean, catId);
                    }
                }));
    }
}
