/*
 * Page 1 starts two independent requests, one for author info and one for the article list, and
 * they may finish in either order; later pages request only articles. The caller sets page, and a
 * failed article request steps it back by one. The article count comes from the first page's
 * total. A page counts as the last only when it comes back empty, so a short page still allows
 * another request.
 */
package cn.zaldemex.p.presenter;

import android.content.Context;

import java.util.List;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.AuthorListBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.FindListBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.mvp.view.AuthorDetailView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作者主页：第 1 页先取作者信息（含是否已关注，1 已关注 2 未关注），再分页取作者的文章，每页 10 篇。
 */
public class AuthorDetailPresenter {
    private static final int PAGE_SIZE = 10;
    /**
     * Used only for the follow toasts.
     */
    private Context context;
    private AuthorDetailView view;
    /**
     * Read by loadAuthorData to choose between the first-page path and the later-page path.
     */
    private int page = 1;

    public AuthorDetailPresenter(Context context, AuthorDetailView view) {
        this.context = context;
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void loadAuthorData(int authorId) {
        if (page == 1) {
            view.addRxSubscription(ApiClient.getApiService().getAuthorInfo(authorId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AuthorListBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Info and article failures both call showLoadFailed, so on page 1 it
                            // may run twice.
                            view.showLoadFailed();
                        }

                        @Override
                        public void onNext(AuthorListBean bean) {
                            // A non-zero ret or a missing result is treated like a failure.
                            if (bean == null || bean.getRet() != 0 || bean.getResult() == null) {
                                view.showLoadFailed();
                                return;
                            }
                            AuthorListBean.ResultBean.AuthorInfoBean info = bean.getResult().getAuthorInfo();
                            // Missing author info sends null with state 2.
                            view.showAuthorInfo(info, info == null ? 2 : info.getIsConcern());
                        }
                    }));
        }
        view.addRxSubscription(ApiClient.getApiService().getAuthorFinds(authorId, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FindListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Page 1 stays at 1; if page 4 fails, page drops to 3.
                        if (page > 1) {
                            page--;
                        }
                        // Later pages also get showLoadFailed here, not stopRefresh.
                        view.showLoadFailed();
                    }

                    @Override
                    public void onNext(FindListBean bean) {
                        view.showLoadSuccess();
                        List<FindListBean.ListBean> list = bean == null || bean.getResult() == null ? null : bean.getResult().getList();
                        if (page == 1) {
                            String total = bean == null || bean.getResult() == null ? null : bean.getResult().getTotal();
                            // A total of "37" shows 37, and null or empty shows 0; a non-numeric
                            // total makes parseInt throw NumberFormatException.
                            view.showArticleCount(total == null || total.isEmpty() ? 0 : Integer.parseInt(total));
                        }
                        if (list == null || list.isEmpty()) {
                            if (page == 1) {
                                view.showEmptyState();
                            } else {
                                // An empty later page stops refreshing; no size check is made on
                                // non-empty pages.
                                view.stopRefresh();
                            }
                            return;
                        }
                        view.showArticles(list);
                    }
                }));
    }

    /** startFollow 1 关注，2 取消关注；成功后按服务器返回的状态刷新按钮。 */
    public void followAuthor(int authorId, int startFollow) {
        view.addRxSubscription(ApiClient.getApiService().concernAuthor(authorId, startFollow)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLoadSuccess();
                        // A network failure only shows a toast; updateFollowState is not called,
                        // so the shown state stays as it was.
                        ToastUtils.showToastWithDuration(context, "网络异常，操作失败", 1000, 0);
                    }

                    @Override
                    public void onNext(BaseResultBean<Integer> bean) {
                        view.showLoadSuccess();
                        // Success needs ret 0 and a result. A failed response with a message gets
                        // a toast, while a null response shows nothing.
                        if (bean != null && bean.getRet() == 0 && bean.getResult() != null) {
                            view.updateFollowState(bean.getResult());
                        } else if (bean != null) {
                            ToastUtils.showToastWithDuration(context, bean.getMsg(), 1000, 0);
                        }
                    }
                }));
    }
}
