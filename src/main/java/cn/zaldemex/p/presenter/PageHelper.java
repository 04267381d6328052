/*
 * Requests pages of welfare items filtered by category, shop and sort, and reports them to
 * CpsWelfareView. The caller sets page before each call. The page in use is captured when the
 * request is made, so the callbacks use that value to tell the first page from load-more, even if
 * page changes while the request is in flight. A failed load-more moves page back to one before
 * the failed page.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CpsWelfareBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.CpsWelfareView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 优惠福利的分页请求：按分类、商城和排序取第 page 页（每页 10 条）。
 */
public class PageHelper {
    private static final int PAGE_SIZE = 10;
    private final CpsWelfareView view;
    private int page = 1;

    public PageHelper(CpsWelfareView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void requestWelfareList(String categoryId, String shopId, String sortId) {
        // Taken before subscribing: if the caller calls setPage(4) while page 3 is loading, the
        // callbacks still treat the answer as page 3.
        final int requestPage = page;
        // The built subscription is handed to the view through onRxError.
        view.onRxError(ApiClient.getApiService().getCpsWelfare(categoryId, shopId, sortId, requestPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<CpsWelfareBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (requestPage > 1) {
                            // Computed from requestPage, not by decrementing page, so a failed
                            // page 3 sets page to 2 whatever page holds now.
                            page = requestPage - 1;
                            view.showLoadMoreFailed();
                        } else {
                            view.showLoadError();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<List<CpsWelfareBean>> bean) {
                        List<CpsWelfareBean> list = bean == null ? null : bean.getResult();
                        if (list == null || list.isEmpty()) {
                            // Empty on the first page means no items for these filters; empty on a
                            // later page means the list has ended.
                            if (requestPage == 1) {
                                view.showEmpty();
                            } else {
                                view.showLoadMoreEmpty();
                            }
                            return;
                        }
                        // Only the first page logs the request parameters and switches the screen
                        // to its content.
                        if (requestPage == 1) {
                            view.logPageParams();
                            view.showWelfareContent();
                        }
                        view.showWelfareList(list);
                    }
                }));
    }
}
