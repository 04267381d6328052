/*
 * Drives the product search list. loadProducts sends the keyword and filter values to the search
 * API with a fixed page size of 20 and passes the result to the view. loadCompareGoods reads the
 * compare bar straight from the local CompareCache. saveKeyword rewrites the comma-joined history
 * string in SpUtils. onDestroy clears the view field, so the callbacks that touch the view check
 * it for null first.
 */
package cn.zaldemex.p.presenter;

import android.text.TextUtils;

import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.p.bean.search.SearchProductListBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.cache.CompareCache;
import cn.zaldemex.p.view.search.SearchListView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 产品搜索列表：按关键词和筛选条件分页取产品（每页 20 个），读本地对比栏，记搜索历史。
 */
public class SearchPresenter {
    private static final int PAGE_SIZE = 20;
    /**
     * 与搜索页（SearchProductFragment）同一份历史：逗号连接，新的在前，每项后面都带逗号
     */
    private static final String HISTORY_KEY = "saveHistory_home";
    private SearchListView view;

    public SearchPresenter(SearchListView view) {
        this.view = view;
    }

    /**
     * reload is passed through unchanged; the presenter does not read it.
     */
    public void loadCompareGoods(boolean reload) {
        if (view != null) {
            view.showCompareGoods(reload, CompareCache.getCompareGoods());
        }
    }

    public void loadProducts(String keyWord, String sort, String category, String subCategory, String noIngredientId,
                             String noBrandId, String brandIds, String tagIds, String ingredientId, String skinId,
                             String safety, Integer gravidaId, int searchType, String corrInput, int page) {
        // The page number comes from the caller, because the presenter keeps no paging state. The
        // returned subscription is handed to view.onError.
        view.onError(ApiClient.getApiService().searchGoods(keyWord, sort, category, subCategory, noIngredientId, noBrandId,
                brandIds, tagIds, ingredientId, skinId, safety, gravidaId, searchType, corrInput, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchProductListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onLoadFailed();
                        }
                    }

                    @Override
                    public void onNext(SearchProductListBean bean) {
                        if (view != null) {
                            // onRefresh is called before the result is delivered.
                            view.onRefresh();
                            view.onSearchResult(bean);
                        }
                    }
                }));
    }

    /**
     * 把关键词移到搜索历史最前面，没有就加上
     */
    public void saveKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Putting a comma in front of the stored string lets each entry be matched as ",word,", so
        // only whole entries are removed. Example: with "a,b,c," stored and keyword "b", the
        // string goes ",a,b,c," → ",a,c," → "a,c,", and "b,a,c," is saved.
        String history = ("," + SpUtils.getString(HISTORY_KEY, "")).replace("," + keyword + ",", ",").substring(1);
        SpUtils.putString(HISTORY_KEY, keyword + "," + history);
    }

    public void onDestroy() {
        // After this, requests still in flight drop their results instead of touching a view.
        view = null;
    }
}
