/*
 * Fetches one CPS article's detail and toggles its like state. It keeps the entity id, entity type
 * and current like flag from the last successful detail load so the like request can reuse them.
 * Until loadDetail succeeds, likeArticle sends id 0, the default type and status 1. Both requests
 * run on the io scheduler, deliver on the Android main thread, and hand their Subscription to
 * view.showError.
 */
package cn.zaldemex.p.presenter;

import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.contract.view.CpsDetailView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 好物（CPS）文章详情：取文章，点赞与取消点赞
 */
public class CpsDetailPresenter {
    private final CpsDetailView view;
    /**
     * Default entity type sent with the like request; it is replaced only when the detail reply
     * carries a non-null type.
     */
    private String type = "article";
    private int id;
    private boolean liked;

    public CpsDetailPresenter(CpsDetailView view) {
        this.view = view;
    }

    public void loadDetail(String mid, Integer articleId, AnalyzeDetailBean analyzeDetail) {
        // A null articleId is sent as a null string value rather than the text "null".
        view.showError(ApiClient.getApiService().getArticleDetail(mid, articleId == null ? null : String.valueOf(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ActicleEntityDetailBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDataLoaded();
                    }

                    @Override
                    public void onNext(BaseResultBean<ActicleEntityDetailBean.ResultBean> bean) {
                        // A missing bean, result or entity ends loading without touching the
                        // stored id, type or like state.
                        if (bean == null || bean.getResult() == null || bean.getResult().getEntity() == null) {
                            view.onDataLoaded();
                            return;
                        }
                        ActicleEntityDetailBean.ResultBean result = bean.getResult();
                        id = result.getEntity().getId();
                        if (result.getEntity().getType() != null) {
                            type = result.getEntity().getType();
                        }
                        // Any like value other than 1, including null or a missing action, counts
                        // as not liked.
                        liked = result.getAction() != null && result.getAction().getLike() != null
                                && result.getAction().getLike() == 1;
                        view.onDetailLoaded(result);
                    }
                }));
    }

    /**
     * 已点赞时取消，否则点赞；成功后回调新的状态（1 为已点赞）
     */
    public void likeArticle(String mid) {
        // Status is the target state, 1 to like and 0 to unlike; it is final so the callback
        // applies exactly what was sent.
        final int status = liked ? 0 : 1;
        view.showError(ApiClient.getApiService().likeEntity(type, String.valueOf(id), status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Vcode3Bean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Vcode3Bean bean) {
                        // Only a ret of 0 flips the stored flag; a failed or rejected reply leaves
                        // liked unchanged, so the next tap sends the same status again.
                        if (bean != null && bean.getRet() == 0) {
                            liked = status == 1;
                            view.onLikeChanged(status);
                        }
                    }
                }));
    }
}
