/*
 * Serves a product detail page keyed by the mid given at construction. Every request runs on io,
 * reports on the main thread and passes its Subscription to view.onSubscribe. loadDetail fetches
 * the product and loadDetailAt fetches share text for a platform. loadSpecs fetches the first
 * comment page and splits out the expert comments, and likeComment reports a like. Composition and
 * skin-match texts come from InitInfoLoader2 rather than from the product data, and loadSkinMatch
 * is layered on loadComposition using the callback interfaces declared in ProductDetailPresenter2.
 */
package cn.zaldemex.p.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.InitInfo;

import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CommentLikeBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.contract.view.ProductDetailView2;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.model.InitInfoLoader2;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新版产品详情（ProductDetailNewActivity）：详情、首页评论和达人评论、分享文案、点赞评论，
 * 以及从初始化信息里取成分说明和肤质匹配说明。
 */
public class ProductDetailPresenter {
    /**
     * Comments are requested 10 at a time. loadSpecs only ever asks for page 1.
     */
    private static final int PAGE_SIZE = 10;
    private final String mid;
    private final ProductDetailView2 view;

    public ProductDetailPresenter(String mid, ProductDetailView2 view) {
        this.mid = mid;
        this.view = view;
    }

    public void loadDetail(AnalyzeDetailBean analyze, final boolean firstLoad) {
        // A null analyze is replaced by a fresh AnalyzeDetailBean, so its page, e_key and e_id
        // getters can be read without a null check. Whatever those defaults hold is sent as is.
        AnalyzeDetailBean bean = analyze == null ? new AnalyzeDetailBean() : analyze;
        view.onSubscribe(ApiClient.getApiService().getGoodsDetail(mid, bean.getPage(), bean.getE_key(), bean.getE_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntityProductDetailBean>() {
                    @Override
                    public void onCompleted() {
                        // RxJava calls either onCompleted or onError, never both, so onRefreshEnd
                        // is not reached when the request fails; only onLoadFailed runs then.
                        view.onRefreshEnd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(EntityProductDetailBean bean) {
                        // A null bean, a non-zero ret and a null result are all failures. On
                        // success, onLoadFinished runs before the result is bound through
                        // onProductDetailLoaded.
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.onLoadFailed();
                            return;
                        }
                        view.onLoadFinished();
                        view.onProductDetailLoaded(firstLoad, bean.getResult());
                    }
                }));
    }

    /**
     * 分享：按所选渠道取这个产品的分享文案
     */
    public void loadDetailAt(AnalyzeDetailBean analyze, boolean firstLoad, int platform) {
        // Share text is requested for type "goods" and this presenter's mid, with platform sent as
        // its decimal string; for example, 2 is sent as "2".
        view.onSubscribe(ApiClient.getApiService().getShareInfo("goods", mid, String.valueOf(platform))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ShareInfoBean>>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both call onLoadFinished, so loading ends whether
                        // or not text arrived. A rejected or empty response gets no onShareInfo
                        // call.
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFinished();
                    }

                    @Override
                    public void onNext(BaseResultBean<ShareInfoBean> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.onShareInfo(bean.getResult());
                        }
                    }
                }));
    }

    /**
     * 首页评论：有规格时 doyenList 是达人评论，否则 doyen 单独一条
     */
    public void loadSpecs(boolean isHaveSpecs, String goodsMid) {
        // The view resets its state before the request is made. Because onError is empty, a failed
        // request leaves the view in that reset state.
        view.onStateReset();
        // This request uses the goodsMid argument, not the presenter's mid. The specs flag is sent
        // as 1 or 0.
        view.onSubscribe(ApiClient.getApiService().getGoodsComments(goodsMid, isHaveSpecs ? 1 : 0, 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(NewProductCommentBean bean) {
                        // The raw bean reaches onNewCommentsLoaded before any null check, so the
                        // view also receives null beans.
                        view.onNewCommentsLoaded(isHaveSpecs, bean);
                        if (bean == null || bean.getResult() == null) {
                            return;
                        }
                        List<CommentHotListBean> list = bean.getResult().getList();
                        // Counts comments whose image list is non-null and non-empty. For example,
                        // three comments where one has images, one has an empty list and one has
                        // none give 1. The 1 passed after the total is the page requested above.
                        int withImages = 0;
                        if (list != null) {
                            for (CommentHotListBean comment : list) {
                                if (comment.getImagesSrc() != null && !comment.getImagesSrc().isEmpty()) {
                                    withImages++;
                                }
                            }
                        }
                        view.onCommentsLoaded(withImages, bean.getResult().getTotal(), 1, list);
                        // With specs, the expert list is doyenList as returned and may be null.
                        // Without specs, it is a new list holding the single doyen if present,
                        // otherwise it is empty.
                        List<CommentHotListBean> daren = bean.getResult().getDoyenList();
                        if (!isHaveSpecs) {
                            daren = new ArrayList<>();
                            if (bean.getResult().getDoyen() != null) {
                                daren.add(bean.getResult().getDoyen());
                            }
                        }
                        view.bindDarenComments(daren);
                    }
                }));
    }

    public void likeComment(String type, int commentId) {
        view.onSubscribe(ApiClient.getApiService().likeComment(type, String.valueOf(commentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentLikeBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CommentLikeBean bean) {
                        // Only ret 0 calls onLikeClick. A rejection or an error produces no view
                        // call.
                        if (bean != null && bean.getRet() == 0) {
                            view.onLikeClick();
                        }
                    }
                }));
    }

    /**
     * Each call creates a new InitInfoLoader2 and routes its subscription to view.onSubscribe.
     * Both a failure and a null InitInfo report null to the callback.
     */
    public void loadComposition(final ProductDetailPresenter2.CompositionCallback callback) {
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo initInfo) {
                callback.onComposition(initInfo == null ? null : initInfo.getCompositionDesc());
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                view.onSubscribe(subscription);
            }

            @Override
            public void onFailure() {
                callback.onComposition(null);
            }
        });
    }

    /**
     * 肤质匹配的说明取自初始化信息的成分说明
     */
    public void loadSkinMatch(final ProductDetailPresenter2.SkinMatchCallback callback) {
        loadComposition(new ProductDetailPresenter2.CompositionCallback() {
            @Override
            public void onComposition(List<InitInfo.CompositionDescBean> descBeans) {
                // Reads skin_match from the first description only. A null or empty list and a
                // null field all become "", so onSkinMatch never receives null.
                String desc = descBeans == null || descBeans.isEmpty() ? "" : descBeans.get(0).getSkin_match();
                callback.onSkinMatch(desc == null ? "" : desc);
            }
        });
    }
}
