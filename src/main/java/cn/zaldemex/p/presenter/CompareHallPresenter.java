/*
 * Loads the compare-hall category tabs and pages of comparisons for one category. Both requests
 * run on the io scheduler, deliver on the main thread, and pass their Subscription to the view's
 * onSubscribe. The page field is read when the request is built and again inside the callback, so
 * a setPage between the two changes which branch the callback takes.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.callback.view.CompareHallView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 对比大厅：分类标签，以及按分类分页的对比列表（每页 10 条，分类 0 为全部）。
 * 请求失败时界面显示错误页（onShowLoading），成功时显示内容（onLoadFailed 收起加载并显示内容）。
 */
public class CompareHallPresenter {
    /**
     * Both the request size and the threshold below which paging stops.
     */
    private static final int PAGE_SIZE = 10;
    private CompareHallView view;
    private int page = 1;

    public CompareHallPresenter(CompareHallView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadTabs() {
        view.onSubscribe(ApiClient.getApiService().getCompareTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<List<HotTagKeyWords>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is delivered as a null tab list, the same value a null bean
                        // produces, so the view handles both cases alike.
                        view.onTabsLoaded(null);
                    }

                    @Override
                    public void onNext(BaseResultBean<List<HotTagKeyWords>> bean) {
                        view.onTabsLoaded(bean == null ? null : bean.getResult());
                    }
                }));
    }

    public void loadCompareList(int categoryId) {
        // Requests whatever page is current; nothing in this method changes it.
        view.onSubscribe(ApiClient.getApiService().getCompareHall(categoryId, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompareListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onShowLoading();
                    }

                    @Override
                    public void onNext(CompareListBean bean) {
                        // A nonzero ret counts as failure and takes the same view call as a
                        // network error.
                        if (bean == null || bean.getRet() != 0) {
                            view.onShowLoading();
                            return;
                        }
                        view.onLoadFailed();
                        // Tracking is refreshed only when the first page arrives.
                        if (page == 1) {
                            view.refreshTracking();
                        }
                        List<CompareListBean.ResultBean.ListBean> list = bean.getResult() == null ? null : bean.getResult().getList();
                        // An empty page both shows the empty state and signals that loading is
                        // complete.
                        if (list == null || list.isEmpty()) {
                            view.onLoadEmpty();
                            view.onLoadComplete();
                            return;
                        }
                        view.onCompareListLoaded(list);
                        // A short page ends paging: 6 items against a size of 10 signals
                        // completion, while exactly 10 leaves paging open.
                        if (list.size() < PAGE_SIZE) {
                            view.onLoadComplete();
                        }
                    }
                }));
    }
}
