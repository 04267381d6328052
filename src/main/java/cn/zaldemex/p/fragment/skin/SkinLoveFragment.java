/*
 * Shows and edits the goods of one entry of the user's cached skin-care list, inside a
 * SkinLoveActivity. The host creates it through newInstance, and onActivityCreated reads the
 * arguments back, builds the list with its title header, and starts the load. The load waits 400
 * ms, reads the cached SkinManagerBean through DataLoader, and hands its entries to
 * SkinGoodsLoader. The entry at index typeId then sets the header title and fills the adapter with
 * all of its goods. Every Rx subscription from both loaders goes to addSubscription, and item
 * clicks pass through to the listener set from outside.
 */
package cn.zaldemex.p.fragment.skin;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.SkinLoveActivity;
import cn.zaldemex.app.adapter.SkinLoveAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.databinding.FragmentMyCollectBinding;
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
 * @desc 修改个人爱用清单Fragment
 */
public class SkinLoveFragment extends BaseLoadFragment<FragmentMyCollectBinding> {


    /**
     * Bundle keys that newInstance writes and onActivityCreated reads, so both sides must use the
     * same constants.
     */
    private static final String KEY_TYPE_ID = "typeId";
    private static final String KEY_CATEGORY_ID = "categroyId";
    private SkinLoveAdapter adapter;
    /**
     * Index into the list of SkinGoods entries that onLoaded receives, not an id looked up by
     * value.
     */
    private int typeId;
    /**
     * Stays 0 when no arguments are set, and getInt also returns 0 for a missing key.
     */
    private int categoryId = 0;
    private OnItemClickListener<Integer> itemClickListener;
    /**
     * Set in onAttach and used as the Context for the header inflater and the layout manager, so
     * setupRecyclerView depends on onAttach having run first.
     */
    private SkinLoveActivity activity;
    private HeaderviewSkinLoveTitleBinding headerBinding;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collect;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other host.
        activity = (SkinLoveActivity) context;
    }

    /**
     * The log bean goes in under a literal key, and onActivityCreated must read it back with the
     * same string.
     */
    public static SkinLoveFragment newInstance(int typeId, int categoryId, AliyunLogBean secondLogBean) {
        SkinLoveFragment fragment = new SkinLoveFragment();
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

        // Without arguments, typeId and categoryId stay 0 and the inherited secondLogBean keeps
        // its value, so the first list entry is shown.
        if (getArguments() != null) {
            typeId = getArguments().getInt(KEY_TYPE_ID);
            categoryId = getArguments().getInt(KEY_CATEGORY_ID);
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }

        // The adapter and headerBinding must exist before initData, because its delayed callbacks
        // write into both.
        setupRecyclerView();

        showLoadingState();

        initData();
    }

    private void setupRecyclerView() {
        // The recycler view's parent is passed as the root only so the header gets matching layout
        // params; attachToRoot is false because addHeaderView adds it below.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.headerview_skin_love_title, (ViewGroup) contentBinding.recyclerView.getParent(), false);

        // The adapter gets the category and log bean here, so categoryId must already be read from
        // the arguments.
        adapter = new SkinLoveAdapter(true);
        adapter.setAliyunLogBean(secondLogBean);
        adapter.setPageType(5);
        adapter.setSourceType(2);
        adapter.setCategoryId(categoryId);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.addHeaderView(headerBinding.getRoot());
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setFocusable(false);
        contentBinding.recyclerView.setFocusableInTouchMode(false);
        // The field is read at click time, so setItemClickListener works before or after setup,
        // and clicks are dropped while it is null.
        adapter.setOnItemClickListener(new OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(Integer o, int pos) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(o, pos);
                }
            }
        });
    }

    private void initData() {
        // 延迟400ms后加载护肤清单数据
        contentBinding.recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The input Object is only a placeholder, because doInBackground ignores it and
                // reads the cache.
                new DataLoader<Object, SkinManagerBean>().load(new Object(), new DataLoader.DataLoadCallback<SkinManagerBean, Object>() {
                    @Override
                    public SkinManagerBean doInBackground(Object o) {
                        return UserUtils.getCachedSkinManager();
                    }

                    @Override
                    public void onResult(SkinManagerBean result) {
                        // Runs before the checks, so a missing cache or goods list still ends the
                        // loading state, with an empty list.
                        showContent();
                        if (result == null || result.getGood() == null) {
                            return;
                        }
                        List<SkinGoods> data = result.getGood();
                        SkinGoodsLoader skinGoodsLoader = new SkinGoodsLoader();
                        skinGoodsLoader.load(data, new SkinGoodsLoader.GoodsCallback() {
                            @Override
                            public void onLoaded(List<SkinGoods> data) {
                                // On an empty result the header keeps its layout text and nothing
                                // is added.
                                if (data == null || data.size() <= 0) {
                                    return;
                                }
                                // Guards the index, so typeId 3 with only 3 entries (indexes 0 to
                                // 2) leaves the list empty.
                                if (typeId < data.size()) {

                                    SkinGoods skinGoods = data.get(typeId);
                                    if (skinGoods != null) {
                                        Integer state = skinGoods.getState();
                                        String content = skinGoods.getContent();
                                        //设置Title标题
                                        if (state != null) {
                                            String s = "";
                                            // State 1 picks the first label, 2 the second, and any
                                            // other value, such as 0 or 3, the third; the label
                                            // goes before content and the state goes to
                                            // buildStateText.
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

                                        List<GoodsBean> good = skinGoods.getGood();
                                        if (good != null && good.size() > 0) {
                                            // Adds every good of the entry with no limit, then
                                            // noMoreLoading marks the end, since the whole list
                                            // arrives in one load.
                                            adapter.addAll(data.get(typeId).getGood());
                                            adapter.notifyDataSetChanged();
                                            contentBinding.recyclerView.noMoreLoading();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSubscribe(Subscription subscription) {
                                addSubscription(subscription);
                            }
                        });


                    }

                    @Override
                    public void onError() {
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
        // Hides the base class title bar, because the header in the list carries the title.
        title.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears and drops the adapter, so setAliyunLogBean may only be called between
        // onActivityCreated and onDestroy.
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }
    }

    public void setItemClickListener(OnItemClickListener<Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Updates both the inherited field and the adapter, because the adapter got its own reference
     * in setupRecyclerView.
     */
    public void setAliyunLogBean(AliyunLogBean secondLogBean) {
        this.secondLogBean = secondLogBean;
        adapter.setAliyunLogBean(secondLogBean);
    }
}
