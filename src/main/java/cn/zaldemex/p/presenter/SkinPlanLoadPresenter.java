/*
 * Loads a skin plan page. load fetches the plan detail for one usage state and passes it to
 * onPlanLoaded along with isShowTag. loadGoods fetches one page of 20 goods for a category and
 * usage state. The page number is held here but only changed through setPage, so the caller
 * decides when to advance or reset it. Subscriptions are handed to view.showError, and results
 * reach the view on the main thread.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.SkinPlanBean;
import cn.zaldemex.p.bean.newbean.SkinPlanGoodsBean;
import cn.zaldemex.p.callback.view.SkinPlanView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 护肤方案页：方案信息（标题、合计、使用状态的数量、分类）和方案里的商品（按分类、使用状态分页，页码从 1 起）
 */
public class SkinPlanLoadPresenter {
    private static final int SIZE = 20;

    private final SkinPlanView view;
    private final String skinPlanMid;
    /**
     * Pages count from 1. Only page 1 may show the empty state and scroll to the top.
     */
    private int page = 1;

    public SkinPlanLoadPresenter(SkinPlanView view, String skinPlanMid) {
        this.view = view;
        this.skinPlanMid = skinPlanMid;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * isShowTag 为 true 时是整页加载，否则是切换使用状态；分类、数量按 usedType 取
     */
    public void load(final boolean isShowTag, int usedType) {
        // A failure, a rejected reply and an empty reply all call onLoadingStarted. Only ret 0
        // with a result reaches onPlanLoaded, and onLoadingFailed is called just before it.
        view.showError(ApiClient.getApiService().getSkinPlanDetail(skinPlanMid, usedType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<SkinPlanBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadingStarted();
                    }

                    @Override
                    public void onNext(BaseResultBean<SkinPlanBean.ResultBean> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.onLoadingFailed();
                            view.onPlanLoaded(isShowTag, bean.getResult());
                        } else {
                            view.onLoadingStarted();
                        }
                    }
                }));
    }

    /**
     * categoryMid 为空时取全部分类
     */
    public void loadGoods(final String categoryMid, int usedType) {
        // categoryMid is handed back to showGoods together with the list.
        view.showError(ApiClient.getApiService().getSkinPlanGoods(skinPlanMid, categoryMid, usedType, page, SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<SkinPlanGoodsBean.ResultBean>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.finishGoodsLoading();
                    }

                    @Override
                    public void onNext(BaseResultBean<List<SkinPlanGoodsBean.ResultBean>> bean) {
                        List<SkinPlanGoodsBean.ResultBean> list = bean == null ? null : bean.getResult();
                        // An empty page 1 means there are no goods at all and shows the empty
                        // state; an empty later page just ends loading.
                        if (list == null || list.size() == 0) {
                            if (page == 1) {
                                view.showEmptyState();
                            }
                            view.finishGoodsLoading();
                            return;
                        }
                        view.showGoods(categoryMid, list);
                        if (page == 1) {
                            view.scrollToTop();
                        }
                        // A short page is the last one. Example: 13 items with SIZE 20 call
                        // finishGoodsLoading, while exactly 20 leave loading open for another
                        // page.
                        if (list.size() < SIZE) {
                            view.finishGoodsLoading();
                        }
                    }
                }));
    }
}
