/*
 * Shows a paged list of comments of one kind, chosen by the type string given to newInstance. When
 * the activity is created it picks an adapter by type and wires pull-to-refresh and load-more on
 * the XRecyclerView. It then requests 20 items at a time on an IO thread and handles the results
 * on the main thread. The page field is the offset sent with each request: 0 on refresh, and on
 * load-more the action id of the last item of the previous response, kept in size. An empty first
 * page swaps in an empty-state adapter; an empty later page marks the list as having no more
 * items.
 */
package cn.zaldemex.p.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentMyCollectBinding;
import cn.zaldemex.p.activity.mine.MyWriteActivity;
import cn.zaldemex.app.adapter.EmptyAdapter;
import cn.zaldemex.p.adapter.comment.CommentAdapter;
import cn.zaldemex.p.adapter.comment.GoodsCommentAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.bean.newbean.MyCommentBean;
import cn.zaldemex.p.http.ApiFactory;

import com.example.xrecyclerview.XRecyclerView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyCommentFragment extends BaseLoadFragment<FragmentMyCollectBinding> {

    /**
     * Always receives the results; the recycler view may show an EmptyAdapter instead until a
     * non-empty first page restores this one.
     */
    private BaseRecyclerAdapter adapter;
    private static final String TYPE_KEY = "type";
    /**
     * Sent as the page parameter; 0 means a first page, and handleResult branches on it.
     */
    private int page = 0;
    /**
     * Action id of the last item in the latest non-empty response; it becomes page on load-more.
     * It starts at 0, so a load-more before any data arrives asks for the first page again.
     */
    private int size;

    private String type;//成分：composition 商品：goods 点评：find 清单：lists部分清单：user_part_lists

    private MyWriteActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MyWriteActivity; any other host throws ClassCastException here.
        activity = (MyWriteActivity) context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    /**
     * The type is stored under TYPE_KEY in the arguments and read back in onActivityCreated.
     */
    public static MyCommentFragment newInstance(String type) {
        MyCommentFragment myCollectFragment = new MyCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
        myCollectFragment.setArguments(bundle);
        return myCollectFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments type stays null, and the switch in setupList then throws
        // NullPointerException.
        if (getArguments() != null) {
            type = getArguments().getString(TYPE_KEY);
        }
        setupList();
        loadComments();
    }

    private void setupList() {
        // Only "goods" gets GoodsCommentAdapter; every other type, unknown ones included, gets a
        // CommentAdapter built with the type string.
        switch (type) {
            case "goods":
                adapter = new GoodsCommentAdapter();
                break;
            case "composition":
                adapter = new CommentAdapter(type);
                break;
            case "find":
                adapter = new CommentAdapter(type);
                break;
            case "lists":
                adapter = new CommentAdapter(type);
                break;

            case "user_part_lists":
                adapter = new CommentAdapter(type);
                break;
            default:
                adapter = new CommentAdapter(type);
                break;
        }

        contentBinding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // Continues from the last item's action id recorded by handleResult rather than
                // from a page number.
                page = size;
                loadComments();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
    }

    private void loadComments() {
        // The subscription goes through addSubscription in the base class.
        addSubscription(ApiFactory.Builder.getServer().getMyComments(type, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyCommentBean>() {
                    @Override
                    public void onNext(MyCommentBean myCommentBean) {
                        handleResult(myCommentBean);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        contentBinding.recyclerView.refreshComplete();
                        // The error view appears only when nothing is loaded yet, so a failed
                        // load-more keeps the existing items on screen.
                        if (adapter.getItemCount() == 0) {
                            showErrorView();
                        }
                    }

                    public void handleResult(MyCommentBean result) {
                        // A first page replaces the list: old items are cleared and the adapter is
                        // set again, in case an empty-state adapter was showing.
                        if (page == 0) {
                            if (result != null && result.getResult() != null && result.getResult().size() > 0) {
                                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                                adapter.clear();
                                contentBinding.recyclerView.setAdapter(adapter);

                            } else {
                                // 数据为空,显示空视图
                                contentBinding.recyclerView.setVisibility(View.VISIBLE);
                                contentBinding.recyclerView.setAdapter(EmptyAdapter.create(contentBinding.recyclerView, 2));
                                contentBinding.recyclerView.refreshComplete();
                                // Returns before addAll, so size keeps its previous value.
                                return;
                            }
                        } else {
                            // An empty later page only stops further loading; items already shown
                            // stay.
                            if (result == null || result.getResult() == null || result.getResult().size() == 0) {
                                contentBinding.recyclerView.noMoreLoading();
                                return;
                            }
                        }
                        adapter.addAll(result.getResult());
                        adapter.notifyDataSetChanged();
                        contentBinding.recyclerView.refreshComplete();
                        // size is updated only when the last item has an action, otherwise the
                        // next load-more reuses the old offset. For example, if the last item's
                        // action id is 57, the next load-more sends page 57.
                        if (result.getResult().get(result.getResult().size() - 1).getAction() != null) {
                            size = result.getResult().get(result.getResult().size() - 1).getAction().getId();
                        }
                    }
                }));
    }

    @Override
    protected void onRefresh() {
        loadComments();
    }

    @Override
    protected void setupTitle(LinearLayout layout) {
        // The title area is hidden, so only the list is shown.
        layout.setVisibility(View.GONE);
    }

}
