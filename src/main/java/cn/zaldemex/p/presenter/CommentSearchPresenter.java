/*
 * Drives a product picker used before writing a review: it fetches filter categories from the init
 * info, a recommended list sorted by descending hit count, paged keyword search, and a
 * has-commented check for the chosen item. Each network request runs on the io scheduler and
 * delivers on the Android main thread, and its Subscription is handed to the view through
 * onSubscribe. The page field is shared state that search reads when it builds the request, and
 * page 1 is the only case that logs the search keyword.
 */
package cn.zaldemex.p.presenter;

import android.app.Activity;

import java.util.List;

import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.RuleOutGoods;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.search.GoodsBean;
import cn.zaldemex.p.bean.search.ProductListBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.mvp.view.ProductCommentView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 写点评前选产品：推荐产品（最热的 20 个）、按关键词和分类搜产品（每页 20 个）、
 * 分类筛选项（取自初始化信息），以及选中产品后查自己是否已点评过。
 */
public class CommentSearchPresenter {
    /**
     * Used as the page size for both the recommended list and each search page.
     */
    private static final int PAGE_SIZE = 20;
    private final ProductCommentView view;
    /**
     * One-based page index read by search; nothing in this class advances it, so callers change it
     * through setPage before asking for another page.
     */
    private int page = 1;

    public CommentSearchPresenter(ProductCommentView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadRuleOutGoods() {
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                // A null InitInfo or a missing category list ends the callback with nothing shown.
                List<RuleOutGoods> list = initInfo == null ? null : initInfo.getRuleOutGoods();
                if (list == null) {
                    return;
                }
                // Builds a parallel array of names, so names[i] matches list element i; a
                // three-item list yields a three-name array.
                String[] names = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    names[i] = list.get(i).getName();
                }
                view.showRuleOutGoods(list, names);
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                view.onSubscribe(subscription);
            }

            // Failure is ignored, leaving the category filter unpopulated.
            @Override
            public void onFailure() {
            }
        });
    }

    public void loadRecommendGoods() {
        // Always requests page 1 of the fixed index, sorted by hit_num descending (the leading
        // minus), with no keyword or filters, so it does not depend on the page field.
        view.onSubscribe(ApiClient.getApiService().searchProducts("index5", null, "-hit_num", null, null, null, null, null, 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showErrorState();
                    }

                    @Override
                    public void onNext(ProductListBean bean) {
                        view.showContentState();
                        // A null bean, null data or null items are all treated like an empty list.
                        List<GoodsBean.ItemsBean> items = bean == null || bean.getData() == null ? null : bean.getData().getItems();
                        // false: the hint of an empty recommendation list, not "no search result"
                        if (items == null || items.isEmpty()) {
                            view.showEmpty(false);
                        } else {
                            view.showRecommendGoods(items);
                        }
                        view.onLoadComplete();
                    }
                }));
    }

    public void search(String index, final String keyword, String sort, String category, String ruleId, String keywordType) {
        // Only the first page of a query is logged, so loading further pages of the same keyword
        // does not repeat the log entry.
        if (page == 1) {
            view.logSearchTag(keyword);
        }
        // Passes the current page, so whatever setPage stored last selects which result page
        // arrives.
        view.onSubscribe(ApiClient.getApiService().searchProducts(index, keyword, sort, category, ruleId, null, null, keywordType, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showErrorState();
                    }

                    @Override
                    public void onNext(ProductListBean bean) {
                        view.dismissLoading();
                        view.showContentState();
                        // The whole bean goes to the view unchecked, so the view decides how to
                        // present empty results.
                        view.showSearchResult(bean);
                        view.onLoadComplete();
                    }
                }));
    }

    /**
     * 查是否已点评过这个产品，结果连同产品交给页面
     */
    public void checkComment(Activity activity, String tname, final GoodsBean.ItemsBean item, final int position) {
        // The item must be non-null, because its id is read here before the request starts.
        view.onSubscribe(ApiClient.getApiService().hasCommented(tname, item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Boolean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is reported exactly like a negative answer: false, an
                        // empty string, and the same item and position.
                        view.dismissLoading();
                        view.onCommentChecked(false, "", item, position);
                    }

                    @Override
                    public void onNext(BaseResultBean<Boolean> bean) {
                        view.dismissLoading();
                        // Only an explicit true result counts; Boolean.TRUE yields true, while a
                        // null bean or a null result yields false.
                        boolean mine = bean != null && bean.getResult() != null && bean.getResult();
                        view.onCommentChecked(mine, "", item, position);
                    }
                }));
    }
}
