/*
 * Loads finished trial activities page by page, passing 1 as the third query argument along with
 * page and the page size. The page field is read when the request is built and again in the
 * callbacks, so a change made while a request is in flight affects which branch the callbacks
 * take. A page shorter than 10 items, an empty page or a failed later page all end loading more.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.HistoryApplyView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 历史试用：已结束的试用活动，每页 10 条。
 */
public class HistoryApplyPresenter {
    private static final int PAGE_SIZE = 10;
    private HistoryApplyView view;
    private int page = 1;

    public HistoryApplyPresenter(HistoryApplyView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadData() {
        view.addSubscription(ApiClient.getApiService().getZeroGoods(page, PAGE_SIZE, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ZeroGoodsBean>>() {
                    @Override
                    public void onCompleted() {
                        // Rx calls this only on normal completion; after an error it is skipped,
                        // so the error paths handle their own state.
                        view.onLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors do not roll page back; on a later page they only stop loading
                        // more.
                        if (page == 1) {
                            view.showLoadError();
                        } else {
                            view.onNoMoreData();
                        }
                    }

                    @Override
                    public void onNext(BaseResultBean<ZeroGoodsBean> bean) {
                        view.showLoadSuccess();
                        ZeroGoodsBean result = bean == null ? null : bean.getResult();
                        if (result == null || result.getEvaluaTrialList() == null || result.getEvaluaTrialList().isEmpty()) {
                            view.onNoMoreData();
                            return;
                        }
                        view.showApplyList(result.getEvaluaTrialList());
                        // Example: a page of 7 items is fewer than 10, so the items are shown and
                        // loading more stops; a full page of 10 leaves more loading possible.
                        if (result.getEvaluaTrialList().size() < PAGE_SIZE) {
                            view.onNoMoreData();
                        }
                    }
                }));
    }
}
