/*
 * Drives a video detail page: the detail itself, attached goods, the collect toggle, following the
 * author, and posting or editing comments under the type "video". Every call goes through request,
 * which subscribes on io, observes on main and hands the Subscription to view.bindSubscription.
 * Results go back to the EntityDetailView, except for the follow result, which is posted on RxBus.
 * Failed writes show a toast rather than calling the view.
 */
package cn.zaldemex.p.presenter;

import java.util.List;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.ArticleGoodsItemBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.RxKolBean;
import cn.zaldemex.p.contract.view.EntityDetailView;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频详情：详情、商品、收藏、关注作者、发评论和改评论（评论的类型是 video）
 */
public class VideoDetailPresenter {

    private static final String TYPE = "video";

    private EntityDetailView view;

    public VideoDetailPresenter(EntityDetailView view) {
        this.view = view;
    }

    /**
     * Shared plumbing for every request, so the callbacks of each subscriber run on the main
     * thread.
     */
    private <T> void request(Observable<T> observable, Subscriber<T> subscriber) {
        view.bindSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    /**
     * @param refresh true 时只刷新作者和收藏、评论的状态（如登录之后）
     */
    public void loadDetail(final boolean refresh, String mid, AnalyzeDetailBean analyzeDetail) {
        // The same detail endpoint serves both a full load and a refresh. The refresh flag only
        // picks which view callback receives the result.
        request(ApiClient.getApiService().getVideoDetail(mid), new Subscriber<BaseResultBean<ActicleEntityDetailBean.ResultBean>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showError();
            }

            @Override
            public void onNext(BaseResultBean<ActicleEntityDetailBean.ResultBean> bean) {
                // A missing result shows the empty state, even during a refresh.
                if (bean == null || bean.getResult() == null) {
                    view.showEmpty();
                } else if (refresh) {
                    view.onRelationLoaded(bean.getResult());
                } else {
                    view.onDetailLoaded(bean.getResult());
                }
            }
        });
    }

    public void loadGoods(String mid) {
        request(ApiClient.getApiService().getVideoGoods(mid), new Subscriber<BaseResultBean<List<ArticleGoodsItemBean>>>() {
            @Override
            public void onCompleted() {
            }

            // Errors are dropped, so the goods area gets no callback.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResultBean<List<ArticleGoodsItemBean>> bean) {
                // A null body is passed on as null goods, so onGoodsLoaded receives null in that
                // case.
                view.onGoodsLoaded(bean == null ? null : bean.getResult());
            }
        });
    }

    /**
     * 收藏或取消收藏；collected 是点击前的状态
     */
    public void collect(int id, final boolean collected) {
        // The flag sent is the target state: 0 when the video is already collected and 1 when it
        // is not. For example, collected=true sends 0.
        request(ApiClient.getApiService().collect(TYPE, String.valueOf(id), collected ? 0 : 1), new Subscriber<cn.zaldemex.p.bean.newbean.Vcode3Bean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortToast("网络错误");
            }

            @Override
            public void onNext(cn.zaldemex.p.bean.newbean.Vcode3Bean bean) {
                if (bean != null && bean.getRet() == 0) {
                    // Passes the pre-click state back so that the view can flip it. The second
                    // argument is always null.
                    view.onCollectResult(collected, null);
                } else {
                    ToastUtils.showShortToast(bean == null ? "收藏失败" : bean.getMsg());
                }
            }
        });
    }

    /**
     * 关注或取消关注作者，结果以 RxBus 44 发出，各页面的关注按钮随之更新
     */
    public void followAuthor(final int authorId, boolean follow) {
        // follow=true sends 1, and false sends 2.
        request(ApiClient.getApiService().concernAuthor(authorId, follow ? 1 : 2), new Subscriber<BaseResultBean<Integer>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortToast("网络错误");
            }

            @Override
            public void onNext(BaseResultBean<Integer> bean) {
                if (bean == null || bean.getRet() != 0) {
                    ToastUtils.showShortToast(bean == null ? "关注失败" : bean.getMsg());
                    return;
                }
                // The event carries the authorId from the request together with the follow state
                // the server returned in its result.
                RxKolBean kolBean = new RxKolBean();
                kolBean.setAuthorId(authorId);
                kolBean.setIsConcern(bean.getResult());
                RxBus.getDefault().post(44, kolBean);
            }
        });
    }

    public void addComment(String id, final String content) {
        request(ApiClient.getApiService().postComment(TYPE, id, content, "", "0", ""), commentSubscriber(false, content, null));
    }

    public void updateComment(String commentId, final String content) {
        request(ApiClient.getApiService().updateComment(commentId, content, "", null, null), commentSubscriber(true, content, commentId));
    }

    /**
     * Builds the subscriber shared by addComment and updateComment. The update flag decides which
     * id reaches onCommentSent.
     */
    private Subscriber<cn.zaldemex.p.bean.newbean.SendCommentBean> commentSubscriber(final boolean update, final String content, final String commentId) {
        return new Subscriber<cn.zaldemex.p.bean.newbean.SendCommentBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortToast("网络错误");
            }

            @Override
            public void onNext(cn.zaldemex.p.bean.newbean.SendCommentBean bean) {
                if (bean == null || bean.getRet() != 0) {
                    ToastUtils.showShortToast(bean == null ? "评论失败" : bean.getMsg());
                    return;
                }
                // An edit passes the caller's commentId. A new comment passes the server's id as a
                // string, or null when the result is missing.
                view.onCommentSent(update, content, update ? commentId : bean.getResult() == null ? null : String.valueOf(bean.getResult().getId()));
            }
        };
    }
}
