/*
 * Pages through the user's submitted corrections for one review status. loadList restarts at page
 * 1 and loadMore advances page before requesting; both go through load, which snapshots the page
 * it asked for. On failure, rollBack undoes a loadMore increment, so the next loadMore asks for
 * the same page again.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CorrectionItemBean;
import cn.zaldemex.p.contract.view.CorrectionView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的补录：按审核状态分页取（0 审核中，1 审核通过，2 审核未通过），第一页为 1
 */
public class CorrectionPresenter {
    private static final int PAGE_SIZE = 10;
    private final CorrectionView view;
    private int page = 1;

    public CorrectionPresenter(CorrectionView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void loadList(int checkStatus) {
        page = 1;
        load(checkStatus);
    }

    public void loadMore(int checkStatus) {
        page++;
        load(checkStatus);
    }

    /**
     * Only steps back if no later call has moved page since: a failed page 3 with page still at 3
     * returns to 2, and a failed page 1 stays at 1.
     */
    private void rollBack(int requested) {
        if (requested > 1 && page == requested) {
            page = requested - 1;
        }
    }

    private void load(int checkStatus) {
        final int requested = page;
        view.onSubscribe(ApiClient.getApiService().getMyCorrections(checkStatus, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<CorrectionItemBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                        rollBack(requested);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<CorrectionItemBean>> bean) {
                        // A nonzero ret is handled like a network error, including the rollback.
                        if (bean == null || bean.getRet() != 0) {
                            view.onLoadFailed();
                            rollBack(requested);
                            return;
                        }
                        view.showContent();
                        // Uses the live page rather than the snapshot; an empty later page still
                        // goes to onListLoaded.
                        if (page == 1 && (bean.getResult() == null || bean.getResult().isEmpty())) {
                            view.showEmptyView();
                            return;
                        }
                        view.onListLoaded(bean.getResult());
                    }
                }));
    }
}
