/*
 * Shows paged comments for the id passed in the intent, from users with similar skin, in a
 * vertical list whose header data comes from cached goods info. Page 1 puts hot comments before
 * regular ones and shows the total in the title; later pages append regular comments only. An
 * empty first page swaps in an empty adapter and turns off refresh and load-more. An empty later
 * page ends load-more, and a failed request steps the page back.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.MyUserPartBinding;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.core.adapter.search.CommentAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;
import cn.zaldemex.p.bean.newbean.ProductCommentBean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.UserUtils;

import com.example.xrecyclerview.XRecyclerView;

import rx.schedulers.Schedulers;
import rx.Subscriber;

/**
 * 功能描述：相近肤质评论详情
 */
public class SkinCommentActivity extends BaseLoadActivity<MyUserPartBinding> {

    private CommentAdapter commentAdapter;
    /**
     * 1-based page requested by loadData.
     */
    private int page = 1;
    /**
     * Comment target id; onCreate replaces it with the intent's "id" extra.
     */
    private String id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_part);
        setImmersionBar();
        // 设置标题
        setTitle("相近肤质评论");

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }

        // id must be read before loadData puts it in the request.
        setupRecyclerView();
        loadData();
    }

    private void setupRecyclerView() {

        // The adapter shares this page's secondLogBean and runs in skin-comment mode.
        commentAdapter = new CommentAdapter(this, "goods");
        commentAdapter.setLogBean(secondLogBean);
        commentAdapter.setSkinCommentMode(true);
        contentBinding.xrvList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                loadData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.xrvList.setLayoutManager(linearLayoutManager);
        // Pull refresh is off, so after the first load only load-more requests pages.
        contentBinding.xrvList.setPullRefreshEnabled(false);
        contentBinding.xrvList.setAdapter(commentAdapter);
        // setEntityInfo is called only when both the cached goods info and its goods entry exist.
        // Otherwise the adapter gets no goods header data.
        GoodsInfoResultBean bean = UserUtils.getCachedGoodsInfo();
        if (bean != null) {
            GoodsInfoResultBean.GoodsBean goods = bean.getGoods();
            if (goods != null) {
                String imageSrc = goods.getImageSrc();
                String spuMid = goods.getMid();
                String title = goods.getTitle();
                commentAdapter.setEntityInfo(imageSrc, title, spuMid);

            }
        }
    }

    private void loadData() {
        // Asks for 20 comments per page for id.
        addSubscription(ApiClient.getApiService().getProductComments(id, null, page, 20, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        showContent();
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        contentBinding.xrvList.refreshComplete();
                        commentAdapter.getItemCount();
                        // Undoes the load-more increment so the failed page can be asked for
                        // again.
                        if (page > 1) page--;
                    }

                    @Override
                    public void onNext(Object data) {
                        applyComments((ProductCommentBean)data);
                    }

                    public void applyComments(ProductCommentBean bean){
                        if (page == 1) {
                            // Page 1 counts as empty only when both the hot list and the regular
                            // list are null or empty; one non-empty list is enough to show
                            // content.
                            if (bean == null || bean.getResult() == null ||
                                    ((bean.getResult().getHotList() == null || bean.getResult().getHotList().size() <= 0) &&
                                            (bean.getResult().getList() == null || bean.getResult().getList().size() <= 0))) {

                                contentBinding.xrvList.setVisibility(View.VISIBLE);

                                // Replaces the comment adapter with an empty one and switches off
                                // refresh and load-more, so no further page is requested.
                                EmptyAdapter adapter = new EmptyAdapter();
                                contentBinding.xrvList.setAdapter(adapter);
                                contentBinding.xrvList.setPullRefreshEnabled(false);
                                contentBinding.xrvList.setLoadingMoreEnabled(false);
                                return;
                            } else {
                                // The title shows count1 from the result count when it is present,
                                // e.g. 相近肤质评论(12) for a count1 of 12.
                                if (bean.getResult().getCount() != null) {
                                    setTitle("相近肤质评论(" + bean.getResult().getCount().getCount1() + ")");
                                }
                                contentBinding.xrvList.setVisibility(View.VISIBLE);
                                // Old items are cleared only once a non-empty first page arrives.
                                commentAdapter.clear();
                            }
                        } else {
                            // Later pages are judged only by the regular list; any hot list on
                            // them is ignored.
                            if (bean == null || bean.getResult() == null || bean.getResult().getList() == null || bean.getResult().getList().size() == 0) {
                                contentBinding.xrvList.noMoreLoading();
                                return;
                            }
                        }

                        // On page 1 hot items go first, then regular ones, each passed through
                        // wrapList with its own flag pair. Later pages are appended without
                        // wrapList.
                        if (page == 1 && bean.getResult().getHotList() != null && bean.getResult().getHotList().size() > 0) {
                            commentAdapter.addAll(commentAdapter.wrapList(true, false, bean.getResult().getHotList()));
                        }
                        // E.g. page 1 with 2 hot and 5 regular comments adds 7 items, hot first; a
                        // page 2 with 5 regular comments appends 5 more without wrapping.
                        if (bean.getResult().getList() != null && bean.getResult().getList().size() > 0) {
                            if (page == 1) {
                                commentAdapter.addAll(commentAdapter.wrapList(false, true, bean.getResult().getList()));
                            } else {
                                commentAdapter.addAll(bean.getResult().getList());
                            }
                        }
                        commentAdapter.notifyDataSetChanged();
                        contentBinding.xrvList.refreshComplete();
                    }
                }));
    }


    /**
     * "id" is the extra key read in onCreate.
     */
    public static void launchWithId(Context context, String id) {

        Intent intent = new Intent(context, SkinCommentActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
