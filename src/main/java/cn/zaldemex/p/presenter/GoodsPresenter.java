/*
 * Loads a brand's product list page by page through the shared search endpoint, fixing the brand
 * id and passing on the caller's sort and filter values. Call setBrandId before loadGoods, or
 * brand id 0 is sent. The caller owns paging via getPage/setPage. loadGoods snapshots page, shows
 * the total count and empty state only on the first page, and steps page back after a failed later
 * page.
 */
package cn.zaldemex.p.presenter;

import android.content.Context;

import java.util.List;

import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.bean.search.SearchProductListBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.GoodsListView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 品牌页的产品列表：本品牌的产品按排序和筛选条件分页取，每页 20 个。
 */
public class GoodsPresenter {
    private static final int PAGE_SIZE = 20;
    private final GoodsListView view;
    private int page = 1;
    private int brandId;

    public GoodsPresenter(Context context, GoodsListView view) {
        this.view = view;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadGoods(String keyWord, String sort, String category, String ruleGoodsId, String noIngredientId,
                          String tagIds, String ingredientId, String skinId, String safetyNum, Integer gravidaId) {
        final int requestPage = page;
        // A non-null category takes the slot ahead of ruleGoodsId; the fixed nulls and the 0 are
        // sent unchanged on every call.
        view.addSubscription(ApiClient.getApiService().searchGoods(keyWord, sort, category != null ? category : ruleGoodsId,
                null, noIngredientId, null, String.valueOf(brandId), tagIds, ingredientId, skinId, safetyNum, gravidaId,
                0, null, requestPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchProductListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRequestFailed();
                        // Decrements the live page field, so the next load retries the failed
                        // page. Example: page 3 fails and page becomes 2.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(SearchProductListBean bean) {
                        List<GoodsBean.ItemsBean> items = bean == null || bean.getData() == null ? null : bean.getData().getItems();
                        if (requestPage == 1) {
                            // The total is shown only for page 1 and falls back to 0 when data is
                            // missing.
                            view.showGoodsCount(bean == null || bean.getData() == null ? 0 : bean.getData().getTotal());
                        }
                        // An empty first page shows the empty state, while an empty later page
                        // only finishes load-more.
                        if (items == null || items.isEmpty()) {
                            if (requestPage == 1) {
                                view.showEmpty();
                            } else {
                                view.onLoadMoreFinished();
                            }
                            return;
                        }
                        view.showList();
                        view.onGoodsLoaded(items);
                        // Exposure is reported with the requested page number after the items are
                        // handed to the view.
                        view.onPageExposed(requestPage);
                    }
                }));
    }
}
