/*
 * Loads the ingredient list of one saved skin-care plan page by page, or that plan's share info,
 * depending on the argument passed to load. The plan id is fixed at construction, while page and
 * filterType can change and are read when each request is built; page is read again in the
 * callback. Ingredient requests run on the io scheduler and deliver on the main thread, and their
 * Subscription is passed to view.onError, which is also where the share path passes its
 * subscription.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.CompositionAnalyseBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.callback.view.SkinPlanCompositionView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.model.SkinPlanApi;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 护肤方案成分分析：load(0) 按页（从 1 开始，每页 20 个）读取成分，filterType 1 时隐藏较安全的成分；
 * load(分享渠道) 读取该方案的分享信息。
 */
public class CompositionAnalysisPresenter {
    private final SkinPlanCompositionView view;
    private final String userSkinPlanMid;
    private int page = 1;
    /**
     * Sent as-is as the filter argument of the ingredient request; defaults to 0.
     */
    private int filterType = 0;

    public CompositionAnalysisPresenter(SkinPlanCompositionView view, String userSkinPlanMid) {
        this.view = view;
        this.userSkinPlanMid = userSkinPlanMid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void load(int shareType) {
        // Any nonzero value is treated as a share channel and skips the ingredient request
        // entirely; 0 loads ingredients.
        if (shareType != 0) {
            loadShareInfo(shareType);
            return;
        }
        // Uses a fixed page size of 20.
        view.onError(ApiClient.getApiService().getSkinPlanCompositions(userSkinPlanMid, filterType, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompositionAnalyseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRefreshComplete();
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(CompositionAnalyseBean bean) {
                        // Called before any checks, so the loaded state is set even when the
                        // result turns out to be empty.
                        view.onLoadSuccess();
                        if (bean == null || bean.getResult() == null) {
                            view.onEmptyData();
                            return;
                        }
                        view.showTotalText(bean.getResult().getTotalText());
                        if (bean.getResult().getList() == null || bean.getResult().getList().isEmpty()) {
                            // An empty later page is silent, so the list keeps its earlier pages;
                            // only an empty first page shows the empty state.
                            if (page == 1) {
                                view.onEmptyData();
                            }
                            return;
                        }
                        view.addCompositions(bean.getResult().getList());
                        // Scrolls to the top only when page 1 arrives, not when later pages are
                        // appended.
                        if (page == 1) {
                            view.scrollToTop();
                        }
                    }
                }));
    }

    private void loadShareInfo(int shareType) {
        new SkinPlanApi().getShareInfo(userSkinPlanMid, shareType, new SkinPlanApi.ShareInfoCallback() {
            @Override
            public void onSuccess(ShareInfoBean bean) {
                view.onLoadSuccess();
                view.showShareInfo(bean);
            }

            @Override
            public void onFailure() {
                // Failure gets the same loaded-state call as success but no share info.
                view.onLoadSuccess();
            }

            @Override
            public void onError(Subscription subscription) {
                view.onError(subscription);
            }
        });
    }
}
