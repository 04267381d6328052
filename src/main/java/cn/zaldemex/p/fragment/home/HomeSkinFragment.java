/*
 * Shows up to three goods from one entry of the skin manager data returned by
 * UserUtils.getCachedSkinManager, in a vertical list, with the entry chosen by the position given
 * to newInstance. onActivityCreated reads that position from the arguments, builds the adapter and
 * list, and then fills them. onRetry and a restored instance state refill the list the same way
 * through loadData. That method clears the adapter before adding rows, so repeated calls replace
 * the rows rather than stack them.
 */
package cn.zaldemex.p.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.HomeActivity;
import cn.zaldemex.app.adapter.SkinGoodsAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.SkinGoods;
import cn.zaldemex.p.bean.SkinManagerBean;
import cn.zaldemex.p.databinding.FragmentOriginalBinding;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.UserUtils;

import java.util.List;

public class HomeSkinFragment extends BaseLoadFragment<FragmentOriginalBinding> {
    private HomeActivity activity;
    public static final String POSITION_KEY = "POSITION";
    private SkinGoodsAdapter adapter;
    private int position;

    /**
     * Puts the position into the arguments bundle, which Android keeps across fragment recreation;
     * initData reads it back under POSITION_KEY.
     */
    public static HomeSkinFragment newInstance(int position) {
        final HomeSkinFragment fragment = new HomeSkinFragment();
        final Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: initData sets position before loadData indexes by it, and
        // initRecyclerView creates the adapter that loadData requires to be non-null.
        super.onActivityCreated(savedInstanceState);
        showContent();
        initData();
        initRecyclerView();
        loadData();
    }
    @Override
    protected void onRetry() {
        loadData();
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // HomeActivity.
        activity=(HomeActivity) context;
    }
    /**
     * Without arguments, position keeps its default of 0, so the first skin entry is shown.
     */
    private void initData() {
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION_KEY);
            LogUtils.log("position:" + position);
        }
    }

    private void initRecyclerView() {
        adapter = new SkinGoodsAdapter();
        adapter.setLogBean(secondLogBean);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(llm);
        // Pull refresh and load more are both off because the list only ever holds the fixed
        // excerpt that loadData produces.
        contentBinding.recyclerView.setPullRefreshEnabled(false);
        contentBinding.recyclerView.setVerticalScrollBarEnabled(false);
        contentBinding.recyclerView.setLoadingMoreEnabled(false);
        contentBinding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // On restore this saved value is only logged; position itself is read again from the
        // arguments.
        outState.putInt("isShutPosition",position);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null){
            LogUtils.log("------isShutPosition:" + savedInstanceState.getInt("isShutPosition",0));
            // Builds the list only when no adapter exists yet, so the adapter from
            // onActivityCreated is not replaced.
            if(adapter==null){
                initRecyclerView();
            }
            loadData();
        }
    }

    private void loadData() {
        try {
            SkinManagerBean bean = UserUtils.getCachedSkinManager();
            if (bean != null && bean.getGood() != null && bean.getGood().size() > 0) {
                List<SkinGoods> goods = bean.getGood();
                // A position at or past the end of the goods list leaves the shown rows unchanged.
                if (goods != null && goods.size() > 0 && position < goods.size() && goods.get(position)!=null){
                    if(adapter!=null && goods.get(position).getGood()!=null && contentBinding.recyclerView!=null) {
                        List<GoodsBean> item = goods.get(position).getGood();
                        adapter.clear();
                        // Caps the list at three rows: with 5 goods only indexes 0 to 2 are shown,
                        // and with 2 goods both are shown.
                        if (item.size() > 3) {
                            adapter.addAll(item.subList(0, 3));
                        }else{
                            adapter.addAll(item);
                        }
                        adapter.notifyDataSetChanged();
                        contentBinding.recyclerView.setFocusable(false);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the cache or filling the list is only logged, and the
            // rows already shown stay in place.
            LogUtils.log(e.getMessage());
        }
    }

    @Override
    protected void setupTitle(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_original;
    }
}
