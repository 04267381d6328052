/*
 * Shows a short preview of one entry of the user's cached skin-care list inside a
 * SkinLoveProjectActivity. It shows the entry's title header and at most its first ten goods, and
 * a "view more" control opens SkinLoveActivity for the same typeId. Arguments from newInstance are
 * read in onActivityCreated, which builds the list and starts a 400 ms delayed load. That load
 * reads the cached SkinManagerBean through DataLoader and passes its entries to SkinGoodsLoader.
 * The header is added to the list only once an entry at index typeId is found, and each loader
 * subscription goes to addSubscription.
 */
package cn.zaldemex.p.fragment.skin;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.SkinLoveActivity;
import cn.zaldemex.p.activity.skin.SkinLoveProjectActivity;
import cn.zaldemex.app.adapter.SkinGoodsAdapter2;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.databinding.FragmentSkinLoveProjectBinding;
import cn.zaldemex.p.databinding.HeaderviewSkinLoveTitleBinding;
import cn.zaldemex.p.loader.DataLoader;
import cn.zaldemex.app.utils.SkinGoodsLoader;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.OnItemClickListener;

import java.util.List;

import rx.Subscription;

/**
 * @desc 修改个人爱用清单 项目Fragment
 */
public class SkinLoveProjectFragment extends BaseLoadFragment<FragmentSkinLoveProjectBinding> {


    /**
     * Keys that newInstance and onActivityCreated must share, so a change to one side has to be
     * made on both.
     */
    private static final String KEY_TYPE_ID = "typeId";
    private static final String KEY_CATEGORY_ID = "categroyId";
    private SkinGoodsAdapter2 adapter;
    /**
     * Used as an index into the loaded entries and also passed to SkinLoveActivity when "view
     * more" is clicked, so both screens show the same entry.
     */
    private int typeId;
    private int categoryId = 0;
    private OnItemClickListener<Integer> itemClickListener;
    /**
     * Set in onAttach and used as the Context for inflating and layout, which the fragment
     * lifecycle runs before onActivityCreated.
     */
    private SkinLoveProjectActivity activity;
    private HeaderviewSkinLoveTitleBinding headerBinding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_skin_love_project;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other host throws ClassCastException here.
        activity = (SkinLoveProjectActivity) context;
    }

    public static SkinLoveProjectFragment newInstance(int typeId, int categoryId, AliyunLogBean secondLogBean) {
        SkinLoveProjectFragment fragment = new SkinLoveProjectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE_ID, typeId);
        bundle.putInt(KEY_CATEGORY_ID, categoryId);
        bundle.putSerializable("AliyunLogBean", secondLogBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Missing arguments leave typeId at 0, so the first list entry is previewed.
        if (getArguments() != null) {
            typeId = getArguments().getInt(KEY_TYPE_ID);
            categoryId = getArguments().getInt(KEY_CATEGORY_ID);
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }

        // setupRecyclerView must come first, because the delayed callbacks write to adapter and
        // headerBinding.
        setupRecyclerView();

        showLoadingState();

        initData();
    }

    private void setupRecyclerView() {
        // Inflated without a parent and not attached yet; onLoaded adds it to the list only when
        // an entry is found, so an empty or short list shows no header.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_skin_love_title, null, false);

        adapter = new SkinGoodsAdapter2();
        adapter.setAliyunLogBean(secondLogBean);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        // With load-more and nested scrolling turned off, the list only shows the preview items
        // given to the adapter, inside the page's own scrolling.
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        contentBinding.recyclerView.setFocusable(false);
        contentBinding.recyclerView.setFocusableInTouchMode(false);
        contentBinding.recyclerView.setNestedScrollingEnabled(false);
        contentBinding.recyclerView.setHasFixedSize(true);

        contentBinding.viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads typeId and secondLogBean at click time, so a later setAliyunLogBean call
                // also reaches the full list screen.
                SkinLoveActivity.start(view.getContext(), typeId, secondLogBean);
            }
        });
    }

    private void initData() {
        // 延迟400ms后加载护肤清单数据
        contentBinding.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Object argument is unused, because doInBackground reads only the cached
                // SkinManagerBean.
                new DataLoader<Object, SkinManagerBean>().load(new Object(), new DataLoader.DataLoadCallback<SkinManagerBean, Object>() {
                    @Override
                    public SkinManagerBean doInBackground(Object o) {
                        return UserUtils.getCachedSkinManager();
                    }

                    @Override
                    public void onResult(SkinManagerBean result) {
                        // Shown before the null checks, so missing data ends in an empty list.
                        // onError also shows the content, so an error ends in an empty list.
                        showContent();
                        if (result == null || result.getGood() == null) {
                            return;
                        }
                        List<SkinGoods> data = result.getGood();
                        SkinGoodsLoader skinGoodsLoader = new SkinGoodsLoader();
                        skinGoodsLoader.load(data, new SkinGoodsLoader.GoodsCallback() {
                            @Override
                            public void onLoaded(List<SkinGoods> data) {
                                if (data == null || data.size() <= 0) {
                                    return;
                                }
                                // Out-of-range typeId values, such as 5 with 5 entries, leave both
                                // the header and the list empty.
                                if (typeId < data.size()) {

                                    SkinGoods skinGoods = data.get(typeId);
                                    if (skinGoods != null) {
                                        Integer state = skinGoods.getState();
                                        String content = skinGoods.getContent();
                                        //设置Title标题
                                        if (state != null) {
                                            String s = "";
                                            // State 1 gives the first label, 2 the second, and any
                                            // other value the third; the label goes before
                                            // content, and buildStateText also gets the state.
                                            if (state == 1) {
                                                s = "可选项";
                                            } else if (state == 2) {
                                                s = "建议项";
                                            } else {
                                                s = "必选项";
                                            }
                                            headerBinding.tvTitle.setText(StringUtils.buildStateText(s + content, state));
                                        } else {
                                            headerBinding.tvTitle.setText(content);
                                        }
                                        // The header is added only after its title is set, so it
                                        // appears with final text; it is not added on the paths
                                        // above that return early.
                                        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());

                                        List<GoodsBean> good = skinGoods.getGood();
                                        if (good != null && good.size() > 0) {
                                            // Example: 14 goods give subList(0, 10), items 0 to 9,
                                            // while 7 goods are all added; subList is a view of
                                            // the entry's list, not a copy.
                                            if (good.size() > 10) { //最多显示10个item
                                                adapter.addAll(good.subList(0, 10));
                                            } else {
                                                adapter.addAll(good);
                                            }
                                            adapter.notifyDataSetChanged();
                                            // All preview items arrive in one pass, so the list is
                                            // marked as having nothing more to load.
                                            contentBinding.recyclerView.noMoreLoading();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(Subscription subscription) {
                                // Registers the inner loader's subscription with the base class,
                                // just as the outer DataLoader's is registered.
                                addSubscription(subscription);
                            }
                        });


                    }

                    @Override
                    public void onError() {
                        // A toast is shown and the loading state ends with an empty list.
                        showContent();
                        ToastUtils.showShortToast("数据错误~");
                    }

                    @Override
                    public void onSubscribe(Subscription subscription) {
                        addSubscription(subscription);
                    }
                });
            }
        }, 400);

    }

    /**
     * 此处复写父类的方法，不去使用BaseLoadFragment的title
     */
    @Override
    protected void setupTitle(LinearLayout title) {
        // The base class title bar is hidden, because the header row in the list shows the title.
        title.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, adapter is null, so setAliyunLogBean must not be called once the fragment is
        // destroyed.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    public void setItemClickListener(OnItemClickListener<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the inherited field for the "view more" click and also updates the adapter, which
     * holds its own reference; the adapter must already exist from setupRecyclerView.
     */
    public void setAliyunLogBean(AliyunLogBean secondLogBean) {
        this.secondLogBean = secondLogBean;
        adapter.setAliyunLogBean(secondLogBean);
    }
}
