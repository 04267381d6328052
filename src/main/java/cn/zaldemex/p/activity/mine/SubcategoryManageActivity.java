/*
 * Shows the sub-category list that UserUtils holds locally, in a vertical list, without any
 * network request. start opens it from any Context.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SubcategoryManageBinding;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.SkinGoodsBean;
import cn.zaldemex.app.utils.UserUtils;

import java.util.ArrayList;

public class SubcategoryManageActivity extends BaseLoadActivity<SubcategoryManageBinding> {

    private SubcategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory_manage);
        // Content is shown at once because the data comes from local storage, so there is no
        // loading phase to wait for.
        showContent();
        setTitle("妆品管理");
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Read once at creation, so later changes to the stored list only appear when the screen
        // is reopened.
        ArrayList<SkinGoodsBean.ResultBean.SubCategoryBean> beans = UserUtils.getSubCategoryList();

        adapter = new SubcategoryAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(manager);
        contentBinding.recyclerView.setAdapter(adapter);

        adapter.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SubcategoryManageActivity.class);
        context.startActivity(intent);
    }
}
