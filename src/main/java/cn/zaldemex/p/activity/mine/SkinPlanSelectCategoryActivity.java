/*
 * Lets the user pick one goods category and hands it back to the calling screen as an activity
 * result. start opens the screen with the currently chosen category id and
 * REQUEST_CODE_SELECT_CATEGORY. onCreate reads that id before initView runs. initView sets up the
 * list and loads the categories asynchronously, flagging the one whose id matches. A tap on an
 * item returns that bean under the "CategoryBean" extra with RESULT_OK and closes the screen.
 */
package cn.zaldemex.p.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CategoryActivityBinding;
import cn.zaldemex.app.adapter.CategoryAdapter2;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.CustomGoodsCategoryBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.app.utils.ToastUtils;

import java.util.ArrayList;

import rx.Subscription;

public class SkinPlanSelectCategoryActivity extends BaseLoadActivity<CategoryActivityBinding> {

    /**
     * Request code that start passes to startActivityForResult; the caller checks it in
     * onActivityResult to recognise this screen's result.
     */
    public final static int REQUEST_CODE_SELECT_CATEGORY = 10123;

    private int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_plan_select_category);
        setImmersionBar();
        setTitle("类别选择");

        // Defaults to 0 when the extra is absent, so nothing is preselected in that case unless a
        // category really has id 0.
        id = getIntent().getIntExtra("id", 0);

        initView();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(manager);
        CategoryAdapter2 adapter = new CategoryAdapter2();
        contentBinding.recyclerView.setAdapter(adapter);
        adapter.setOnCategoryClickListener(new CategoryAdapter2.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(CustomGoodsCategoryBean item) {
                Intent intent = new Intent();
                // The whole bean is returned, not only its id, so the caller gets the title and
                // other fields without another lookup.
                intent.putExtra("CategoryBean", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        InitInfoLoader2 loader = new InitInfoLoader2();
        loader.load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo info) {
                // Called on both success and failure so the loading state always ends, even when
                // the list turns out empty.
                showContent();
                if (info != null) {
                    ArrayList<CustomGoodsCategoryBean> customGoodsCategory = info.getCustomGoodsCategory();
                    if (customGoodsCategory != null && customGoodsCategory.size() > 0) {
                        for (int i = 0; i < customGoodsCategory.size(); i++) {
                            // Every entry with a matching id is flagged. With id 7 and ids [3, 7,
                            // 9], only the second entry is shown as selected.
                            if (customGoodsCategory.get(i).getId() == id) {
                                customGoodsCategory.get(i).setSelect(true);
                            }
                        }
                        // A null or empty list leaves the adapter empty and shows no message.
                        adapter.addAll(customGoodsCategory);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure() {
                showContent();
                ToastUtils.showShortToast("获取分类数据失败");
            }

            @Override
            public void onSubscribe(Subscription subscription) {
                addSubscription(subscription);
            }
        });
    }

    public static void start(Activity activity, int id) {
        Intent intent = new Intent(activity, SkinPlanSelectCategoryActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_CATEGORY);
    }
}
