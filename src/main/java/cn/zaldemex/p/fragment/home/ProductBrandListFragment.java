/*
 * Shows the activity's brand list as it arrives, in a vertical RecyclerView, with no sorting,
 * grouping or side bar. setupViews creates the adapter and layout manager, and wires row clicks to
 * ProductListBrandListActivity.syncFilters(true). It then fills the adapter with the activity's
 * brand list and map.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.FragmentSimpleRecyclerBinding;
import cn.zaldemex.p.activity.home.ProductListBrandListActivity;
import cn.zaldemex.app.adapter.BrandListAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.ProductBrandTypeBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.OnItemClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 品牌列表fragment
 */

public class ProductBrandListFragment extends BaseLoadFragment<FragmentSimpleRecyclerBinding> {

    private ProductListBrandListActivity listActivity;
    private BrandListAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fixes the host type. A different activity throws ClassCastException.
        listActivity = (ProductListBrandListActivity) context;
    }

    public static ProductBrandListFragment newInstance(AliyunLogBean logBean) {
        ProductBrandListFragment photoTailorFragment = new ProductBrandListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("AliyunLogBean", logBean);
        photoTailorFragment.setArguments(bundle);
        return photoTailorFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            logBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
        }
        // secondLogBean comes from the base class. Here it is given an empty page id and this
        // fragment's join-type label.
        secondLogBean.setPage_id("").setPage_par(new AliParBean().setJointype("综合排序"));
        setupViews();
    }

    public void onBeanUpdated(AliyunLogBean b) {

    }

    private void setupViews() {
        showContent();
        adapter=new BrandListAdapter();
        layoutManager = new LinearLayoutManager(listActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(layoutManager);
        contentBinding.recyclerView.setAdapter(adapter);
        contentBinding.recyclerView.setFocusable(false);
        contentBinding.recyclerView.setFocusableInTouchMode(false);
        // The listener is set before any data is added, so every row responds to clicks. The
        // clicked bean and its position are ignored.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                ProductBrandTypeBean typeBean = (ProductBrandTypeBean) obj;
                onBrandClick(typeBean,position);
            }

            public void onBrandClick(ProductBrandTypeBean typeBean, int position) {
                listActivity.syncFilters(true);
            }
        });
        //通知adapter获取数据
        if (listActivity != null) {
            List<ProductBrandTypeBean> typeBeanList = listActivity.getTypeBeanList();
            HashMap<String, Integer> hashMap = listActivity.getHashMap();
            // If the activity returns no list, the adapter stays empty and is never given the map.
            if (typeBeanList != null) {
                adapter.setHashMap(hashMap);
                adapter.addAll(typeBeanList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void setupTitle(LinearLayout mTitleContainer) {
        mTitleContainer.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_simple_recyvlerview;
    }

    public BrandListAdapter getAdapter(){
        return adapter;
    }

}
