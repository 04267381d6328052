package cn.zaldemex.p.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.BaseResultBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.HotListDetailCommentInfoBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.callback.view.ArticleDetailView;
import cn.zaldemex.p.http.api.ApiClient;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文章详情：取文章，再按页取评论。commentType 1 为热门（按点赞数），2 为最新；
 * 已取到的评论累积在 commentList 里，每页都把整个列表交给页面。
 */
public class CommentPresenter {
    private static final int SIZE = 10;

    private final ArticleDetailView view;
    private int page = 1;
    private int commentType = 1;
    private List<CommentHotListBean> commentList = new ArrayList<>();

    public CommentPresenter(ArticleDetailView view) {
        this.view = view;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public List<CommentHotListBean> getCommentList() {
        return commentList;
    }

    public void updateCommentList(List<CommentHotListBean> comments) {
        this.commentList = comments;
    }

    public void loadData(String mid, Integer articleId, AnalyzeDetailBean analyzeDetail) {
        view.onLoadStart();
        view.onSubscribe(ApiClient.getServer().getArticleDetail(mid, articleId == null ? null : String.valueOf(articleId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResultBean<ActicleEntityDetailBean.ResultBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDataLoadError();
                    }

                    @Override
                    public void onNext(BaseResultBean<ActicleEntityDetailBean.ResultBean> bean) {
                        if (bean == null || bean.getResult() == null || bean.getResult().getEntity() == null) {
                            view.showEmptyView();
                            return;
                        }
                        view.showArticleDetail(bean.getResult());
                    }
                }));
    }

    public void loadComments(int id) {
        view.onSubscribe(ApiClient.getServer().getCommentList("article", String.valueOf(id), null, page, SIZE,
                commentType == 1 ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductCommentBean>() {
                    @Override
                    public void onCompleted() {
                        view.onLoadComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDataLoadError();
                    }

                    @Override
                    public void onNext(ProductCommentBean bean) {
                        HotListDetailCommentInfoBean result = bean == null ? null : bean.getResult();
                        List<CommentHotListBean> list = result == null ? null : result.getList();
                        if (list == null || list.isEmpty()) {
                            view.showNoCommentView();
                            return;
                        }
                        boolean lastPage = page * SIZE >= result.getTotal();
                        if (page == 1) {
                            commentList = new ArrayList<>();
                            int hotNum = result.getHotList() == null ? 0 : result.getHotList().size();
                            view.showCommentNum(hotNum > 0 ? hotNum : result.getTotal(), result.getTotal(), lastPage);
                        }
                        commentList.addAll(list);
                        if (commentType == 1) {
                            view.showHotCommentView(commentList);
                        } else {
                            view.showNewCommentView(commentList);
                        }
                        view.onCommentsLoaded(lastPage);
                    }
                }));
    }
}
