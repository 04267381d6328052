/*
 * Shows a horizontal strip of 13 photo filters for PhotoOptimizeActivity, built from two parallel
 * arrays of names and icons, with the first filter marked as chosen. Tapping an item only forwards
 * its position to activity.onFilterSelected. The chosen mark moves only when selectFilter is
 * called afterwards with the position to highlight.
 */
package cn.zaldemex.p.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.zaldemex.p.R;
import cn.zaldemex.app.adapter.PhotoFilterAdapter;
import cn.zaldemex.p.base.BaseLoadFragment;
import cn.zaldemex.p.bean.newbean.PhotoFilterBean;
import cn.zaldemex.p.databinding.FragmentFilterBinding;
import cn.zaldemex.p.view.uplodadimg.PhotoOptimizeActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoFilterFragment extends BaseLoadFragment<FragmentFilterBinding> {
    private PhotoOptimizeActivity activity;
    private PhotoFilterAdapter adapter;
    /**
     * Paired with filterIcons by index; initFilters loops over this array's length, so filterIcons
     * needs at least as many entries.
     */
    private String[] filterNames= new String[]{"原图", "时光暖暖", "宁静午后",
            "落日熔金","一念相思","时光荏苒","独家记忆",
            "落日清欢","黑白影片","明媚如你",
            "清柠之夏","似水流年","十里桃花",};
    private Integer[] filterIcons=new Integer[]{
            R.drawable.fiter_small,R.drawable.fiter_shiguang, R.drawable.fiter_ningjingwuhou,
            R.drawable.fiter_luor,R.drawable.fiter_yilian,R.drawable.fiter_guangyin,
            R.drawable.fiter_dujia,R.drawable.fiter_luoluo,R.drawable.fiter_heibai,
            R.drawable.fiter_mingmei,R.drawable.fiter_qingning,R.drawable.fiter_sishui,R.drawable.fiter_shili
    };
    private ArrayList<PhotoFilterBean> filters;

    private String description;

    public static PhotoFilterFragment newInstance(String des) {
        final PhotoFilterFragment fragment = new PhotoFilterFragment();
        final Bundle args = new Bundle();
        args.putSerializable("des", des);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not PhotoOptimizeActivity.
        activity=(PhotoOptimizeActivity) context;

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the arguments set by newInstance are present; without them getArguments()
        // returns null and this line throws.
        description = (String) getArguments().getSerializable("des");
        showContent();
        initFilters();

    }

    private void initFilters() {
        adapter=new PhotoFilterAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentBinding.recyclerView.setLayoutManager(llm);
        contentBinding.recyclerView.setAdapter(adapter);
        filters=new ArrayList<>();
        for(int i=0;i<filterNames.length;i++){
            PhotoFilterBean bean=new PhotoFilterBean();
            // Index 0 is the unfiltered original, so it starts as the chosen filter.
            if(i==0){
                bean.setChoose(true);
            }
            bean.setImageId(filterIcons[i]);
            bean.setName(filterNames[i]);
            filters.add(bean);
        }
        adapter.addAll(filters);
        adapter.notifyDataSetChanged();
        //点击事件
        adapter.setOnItemClickListener(position-> activity.onFilterSelected(position));
        adapter.getData();
    }

    /**
     * Leaves exactly one row chosen for a valid position: position 2 marks row 2 and unmarks the
     * rest. A position outside the list, such as 20, unmarks every row. Nothing happens before
     * initFilters has created the adapter.
     */
    public void selectFilter(int position) {
        if(adapter!=null){
            List<PhotoFilterBean> data = adapter.getData();
            if(data!=null && data.size()>0){
                for(int i=0;i<data.size();i++){
                    if(position==i){
                        data.get(position).setChoose(true);
                    }else{
                        data.get(i).setChoose(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties and drops the local filter list when the fragment is destroyed.
        if(filters!=null){
            filters.clear();
            filters=null;
        }

    }

    @Override
    protected void setupTitle(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter;
    }
}
