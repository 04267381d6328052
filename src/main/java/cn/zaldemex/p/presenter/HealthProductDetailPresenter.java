/*
 * Fetches a health product's detail and its comment pages for the product fixed at construction by
 * mid. Both requests run on io, deliver on the main thread and pass their Subscription to
 * view.onSubscribe. Paging is not tracked here: the caller passes the page number and an isRefresh
 * flag, which is handed back with the result.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.HealthProductDetailBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.contract.view.HealthProductDetailView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 保健品详情：取详情，分页取评论（每页 10 条）。
 */
public class HealthProductDetailPresenter {
    private static final int PAGE_SIZE = 10;
    private final String mid;
    private final HealthProductDetailView view;

    public HealthProductDetailPresenter(String mid, HealthProductDetailView view) {
        this.mid = mid;
        this.view = view;
    }

    /**
     * 页面绑定详情时会接着取评论
     */
    public void loadAnalyze(AnalyzeDetailBean analyze, final boolean isRefresh) {
        // isRefresh is passed back unchanged with the detail result.
        view.onSubscribe(ApiClient.getApiService().getHealthProductDetail(mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<HealthProductDetailBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                        view.showErrorView();
                    }

                    @Override
                    public void onNext(BaseResultBean<HealthProductDetailBean.ResultBean> bean) {
                        // A null reply, nonzero ret or missing result is treated as empty data,
                        // not as an error, but onLoadFailed also fires, as it does on a network
                        // error.
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.onDataEmpty();
                            view.onLoadFailed();
                            return;
                        }
                        view.showContent();
                        view.onDetailLoaded(isRefresh, bean.getResult());
                    }
                }));
    }

    public void loadPage(int page, final boolean isRefresh) {
        view.onSubscribe(ApiClient.getApiService().getHealthProductComments(mid, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed comment page only calls onLoadFailed; the error view is shown
                        // only for the detail request.
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(NewProductCommentBean bean) {
                        // The reply goes to the view without any checks, null included.
                        view.onCommentsLoaded(isRefresh, bean);
                    }
                }));
    }
}
