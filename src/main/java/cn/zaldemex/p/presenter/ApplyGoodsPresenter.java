/*
 * Loads one page of trial activities per call, using the page number the caller sets; this class
 * never advances it. Any response first marks the load successful. An empty page 1 then shows the
 * empty state, and any empty or short page stops refreshing. A failure shows the failure screen on
 * page 1 and only stops refreshing on later pages, without changing page.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.ApplyGoodsView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 0元申请页：第 1 页带上正在申请的产品（横幅），每页 10 条试用活动。
 */
public class ApplyGoodsPresenter {
    private static final int PAGE_SIZE = 10;
    private ApplyGoodsView view;
    private int page = 1;

    public ApplyGoodsPresenter(ApplyGoodsView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadApplyGoods() {
        // The subscription is handed to the view through addRxSubscription; the request runs on
        // the io scheduler and results arrive on the main thread.
        view.addRxSubscription(ApiClient.getApiService().getZeroGoods(page, PAGE_SIZE, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ZeroGoodsBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page == 1) {
                            view.showLoadFailed();
                        } else {
                            view.stopRefresh();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<ZeroGoodsBean> bean) {
                        view.showLoadSuccess();
                        ZeroGoodsBean result = bean == null ? null : bean.getResult();
                        if (result == null || result.getEvaluaTrialList() == null || result.getEvaluaTrialList().isEmpty()) {
                            if (page == 1) {
                                // On page 1 the view gets the result even when it is null or has
                                // no items, so onZeroGoodsLoaded must accept both.
                                view.onZeroGoodsLoaded(result);
                                view.showEmptyState();
                            }
                            view.stopRefresh();
                            return;
                        }
                        view.onZeroGoodsLoaded(result);
                        // Fewer than 10 items, say 7, marks the last page.
                        if (result.getEvaluaTrialList().size() < PAGE_SIZE) {
                            view.stopRefresh();
                        }
                    }
                }));
    }
}
