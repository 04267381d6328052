/*
 * Shows one product category's goods as a vertical list inside NewProductsActivity, taking all of
 * its data from the arguments bundle. newInstance packs the item bean, type name and two log beans
 * into arguments. onActivityCreated unpacks them into fields and then builds the list, and by then
 * onAttach has already stored the host activity that the layout manager needs.
 */
package cn.zaldemex.p.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import android.support.annotation.Nullable;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.NewProductsActivity;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.NewProductsBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

import cn.zaldemex.app.adapter.NewProductsAdapter;
import cn.zaldemex.p.databinding.RecyclerLayoutBinding;

public class NewProductsFragment extends BaseLoadFragment<RecyclerLayoutBinding> {

    public NewProductsActivity activity;
    public NewProductsBean.NewProductsItemBean bean;//数据源
    public NewProductsAdapter adapter;
    public String typeName;

    /**
     * The keys written here must match the reads in onActivityCreated. The first log bean becomes
     * this page's log bean and the copy becomes the previous-page bean.
     */
    public static NewProductsFragment newInstance(NewProductsBean.NewProductsItemBean itemBean, String typeName , AliyunLogBean aliyunLogBean, AliyunLogBean aliyunLogBeanCopy) {
        NewProductsFragment fragment = new NewProductsFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", itemBean);
        args.putString("type",typeName);
        args.putSerializable("AliyunLogBean", aliyunLogBean);
        args.putSerializable("BeforeBean", aliyunLogBeanCopy);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recyclerview;
    }


    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NewProductsAdapter();
        // The "AliyunLogBean" argument goes in as this page's log bean and "BeforeBean" as the
        // previous one, so swapping these two calls swaps the page roles in the adapter.
        adapter.setLogThisBean(secondLogBean);
        adapter.setLogBeforeBean(logBean);
        adapter.setTypeName(typeName);
        // Requires the arguments from newInstance, since bean is only set from them.
        adapter.addAll(bean.getGoodsList());
        contentBinding.recyclerView.setAdapter(adapter);
        // Both focus flags are turned off so the list itself does not take focus.
        contentBinding.recyclerView.setFocusable(false);
        contentBinding.recyclerView.setFocusableInTouchMode(false);
    }

    @Override
    public void setupTitle(LinearLayout viewsLayout) {
        viewsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent();
        // Arguments are read before initRecyclerView because the adapter setup uses every field
        // filled here.
        if (getArguments()!=null){
            secondLogBean = (AliyunLogBean) getArguments().getSerializable("AliyunLogBean");
            logBean =  (AliyunLogBean) getArguments().getSerializable("BeforeBean");
            bean = (NewProductsBean.NewProductsItemBean) getArguments().getSerializable("data");
            typeName = getArguments().getString("type");
        }
        initRecyclerView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onActivityCreated in the fragment lifecycle, so activity is already set when
        // initRecyclerView builds the layout manager. A host that is not NewProductsActivity
        // throws ClassCastException here.
        this.activity = (NewProductsActivity) activity;
    }

}
