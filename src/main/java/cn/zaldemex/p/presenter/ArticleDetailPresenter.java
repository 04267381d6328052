/*
 * Makes one detail request and reports to the view in a fixed order: page info is reported before
 * the detail is bound. A missing entity counts both as hidden and as a load error.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.callback.view.ArticleDetailView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文章详情（旧页面）：按 mid（没有时按 id）取文章，交给页面绑定
 */
public class ArticleDetailPresenter {
    private final ArticleDetailView view;

    public ArticleDetailPresenter(ArticleDetailView view) {
        this.view = view;
    }

    public void loadDetail(String mid, Integer articleId, AnalyzeDetailBean analyzeDetail) {
        // A null articleId becomes a null id argument rather than the text "null"; mid is sent as
        // given.
        view.trackSubscription(ApiClient.getApiService().getArticleDetail(mid, articleId == null ? null : String.valueOf(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ActicleEntityDetailBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after a normal finish; after onError no onCompleted follows.
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<ActicleEntityDetailBean.ResultBean> bean) {
                        if (bean == null || bean.getResult() == null || bean.getResult().getEntity() == null) {
                            // 文章不存在或已下架
                            view.onDetailHidden();
                            // If the request then completes normally, onLoadFinished still follows
                            // this error call.
                            view.onLoadError();
                            return;
                        }
                        view.reportPageInfo();
                        view.bindDetail(bean.getResult());
                    }
                }));
    }
}
