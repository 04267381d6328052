/*
 * Serves a product detail page through ProductDetailView, keyed by the mid given at construction.
 * It fetches the detail, pages through comments, fetches share text for a platform and reads
 * composition and skin-match texts from InitInfoLoader2. Every network call runs on io, reports on
 * the main thread and passes its Subscription to view.onSubscribe. The two callback interfaces
 * declared here are also used by ProductDetailPresenter, and requestSkinMatch is built on
 * requestComposition.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.EntityProductDetailBean;
import cn.zaldemex.p.bean.newbean.NewProductCommentBean;
import cn.zaldemex.p.bean.newbean.ShareInfoBean;
import cn.zaldemex.p.callback.view.ProductDetailView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.model.InitInfoLoader2;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 产品详情（ProductDetailActivity）：取详情、分页取评论（每页 10 条）、取分享文案，
 * 以及从初始化信息里取成分说明和肤质匹配说明。
 */
public class ProductDetailPresenter2 {
    /**
     * Page size sent with every comment request.
     */
    private static final int PAGE_SIZE = 10;
    private final String mid;
    private final ProductDetailView view;

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface CompositionCallback {
        default void onComposition(List<InitInfo.CompositionDescBean> descBeans) {
            onCompositionLoaded(descBeans);
        }

        /**
         * The last step of the chain does nothing, so a page that overrides neither method
         * receives nothing.
         */
        default void onCompositionLoaded(List<InitInfo.CompositionDescBean> descBeans) {
        }
    }

    /**
     * 各页面给这一步起了不同的名字；调用方调第一个名字，默认实现依次往下转，页面实现其中一个
     */
    public interface SkinMatchCallback {
        default void onSkinMatch(String desc) {
            onSkinMatchLoaded(desc);
        }

        /**
         * Empty end of the chain, as in CompositionCallback.
         */
        default void onSkinMatchLoaded(String desc) {
        }
    }

    public ProductDetailPresenter2(String mid, ProductDetailView view) {
        this.mid = mid;
        this.view = view;
    }

    public void loadDetail(AnalyzeDetailBean analyze, final boolean firstLoad) {
        // A null analyze becomes a default bean so its page, e_key and e_id can be read; those
        // defaults are sent unchanged.
        AnalyzeDetailBean bean = analyze == null ? new AnalyzeDetailBean() : analyze;
        view.onSubscribe(ApiClient.getApiService().getGoodsDetail(mid, bean.getPage(), bean.getE_key(), bean.getE_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EntityProductDetailBean>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after normal completion, because a failure goes to onError
                        // instead.
                        view.onLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(EntityProductDetailBean bean) {
                        // A null bean, a non-zero ret and a null result are all reported as
                        // onLoadFailed.
                        if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                            view.onLoadFailed();
                            return;
                        }
                        view.onLoadSuccess();
                        // logDetailPage runs only for a successful first load, before the data is
                        // bound. Calls with firstLoad false skip it.
                        if (firstLoad) {
                            view.logDetailPage();
                        }
                        view.onDetailLoaded(firstLoad, bean.getResult());
                    }
                }));
    }

    /**
     * isHaveSpecs 为 true 时按规格取精华评论（doyenList），否则取一条精华评论（doyen）
     */
    public void loadComments(boolean isHaveSpecs, int page, final boolean firstLoad) {
        // The caller chooses the page, and the mid is the presenter's own. The specs flag is sent
        // as 1 or 0.
        view.onSubscribe(ApiClient.getApiService().getGoodsComments(mid, isHaveSpecs ? 1 : 0, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onCommentLoadFailed();
                    }

                    @Override
                    public void onNext(NewProductCommentBean bean) {
                        // The bean goes to the view unchecked, so null beans and non-zero rets
                        // reach onCommentsLoaded. firstLoad is only passed through.
                        view.onCommentsLoaded(firstLoad, bean);
                    }
                }));
    }

    /**
     * 分享：按所选渠道取这个产品的分享文案
     */
    public void loadAnalyze(AnalyzeDetailBean analyze, boolean firstLoad, int platform) {
        view.onSubscribe(ApiClient.getApiService().getShareInfo("goods", mid, String.valueOf(platform))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ShareInfoBean>>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both call onLoadSuccess, so loading ends either
                        // way. Share text is delivered only when ret is 0 and a result is present.
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onLoadSuccess();
                    }

                    @Override
                    public void onNext(BaseResultBean<ShareInfoBean> bean) {
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.onShareInfoLoaded(bean.getResult());
                        }
                    }
                }));
    }

    /**
     * Each call creates a new InitInfoLoader2. Failure and a null InitInfo both report null to the
     * callback.
     */
    public void requestComposition(final CompositionCallback callback) {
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
    public void requestSkinMatch(final SkinMatchCallback callback) {
        requestComposition(new CompositionCallback() {
            @Override
            public void onComposition(List<InitInfo.CompositionDescBean> descBeans) {
                // Only the first description's skin_match is used. Missing values become "", never
                // null.
                String desc = descBeans == null || descBeans.isEmpty() ? "" : descBeans.get(0).getSkin_match();
                callback.onSkinMatch(desc == null ? "" : desc);
            }
        });
    }
}
