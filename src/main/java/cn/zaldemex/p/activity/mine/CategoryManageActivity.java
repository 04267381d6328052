/*
 * Shows the user's skin categories from UserUtils in a vertical list and lets the user rename,
 * delete or drag-reorder them. Tapping a row opens a two-item popup: the edit action opens
 * AddSkinCategoryActivity, and the delete action calls the server, then removes the row locally.
 * Drag support comes from an ItemTouchHelper built once in initRecyclerView. The title-bar button
 * attaches it in edit mode and detaches it otherwise, and isEditMode records which state is
 * current. initRecyclerView must run before the title button is tapped, because the toggle
 * dereferences itemTouchHelper.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.CategoryManageBinding;
import cn.zaldemex.app.adapter.CategoryAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.SkinCategoryBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.popu.AvatarSourcePopup;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.drag.ItemDragCallback;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class CategoryManageActivity extends BaseLoadActivity<CategoryManageBinding> {

    private CategoryAdapter categoryAdapter;
    /**
     * Built in initRecyclerView around an ItemDragCallback on the adapter, but bound to the
     * RecyclerView only while edit mode is on.
     */
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    /**
     * Starts false; flipped only by the title-bar button, together with the button label and the
     * helper attachment.
     */
    private boolean isEditMode=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_manage);
        setTitle("方案管理");
        showContent();
        initRecyclerView();
    }
    /**
     * Wires the adapter and layout manager, fills the adapter from the locally stored categories,
     * and prepares the drag helper without attaching it.
     */
    private void initRecyclerView() {
        categoryAdapter = new CategoryAdapter();
        LinearLayoutManager lm=new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.recyclerView.setLayoutManager(lm);
        contentBinding.recyclerView.setHasFixedSize(true);
        contentBinding.recyclerView.setAdapter(categoryAdapter);
        List<SkinCategoryBean.ResultBean> resultBeanList = UserUtils.getSkinCategories();
        categoryAdapter.setData(resultBeanList);
        ItemDragCallback callback = new ItemDragCallback(categoryAdapter, false, false);
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(callback);
        // The category and position are captured as final so the popup's callbacks can use them
        // after the click returns.
        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(final SkinCategoryBean.ResultBean category, final int position) {
                AvatarSourcePopup categoryEditPopup = new AvatarSourcePopup(CategoryManageActivity.this);
                categoryEditPopup.setItems("修改名称","删除");
                categoryEditPopup.setListener(new AvatarSourcePopup.AvatarSourceListener() {
                    // Opens the editor with the value 2, the current name and id, and null, and
                    // does nothing to this list.
                    @Override
                    public void onEdit() {
                        //跳转到编辑页面
                        AddSkinCategoryActivity.start(CategoryManageActivity.this, 2, category.getCategoryName(), category.getId(), null);
                    }

                    @Override
                    public void onDelete() {
                        deleteCategory(category.getId(), position);
                    }
                });
                categoryEditPopup.show();
            }
        });
    }
    /**
     * Requests deletion of the category id on the server, and removes the row at the given adapter
     * index only when the response reports success.
     */
    private void deleteCategory(Integer categoryId, final int position) {
        showLoading();
        // The request runs on an IO thread and the callbacks run on the Android main thread, so
        // the adapter and toasts are touched on the UI thread.
        addSubscription(ApiClient.getApiService().deleteSkinCategory(null, categoryId).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Vcode3Bean) o);
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                        showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    public void handleResult(Vcode3Bean vcode3Bean) {
                        if (vcode3Bean != null) {
                            // A ret of 0 is treated as success: the item at the click-time index
                            // is removed, and the whole list is redrawn.
                            if (vcode3Bean.getRet() == 0) {
                                //删除分类
                                categoryAdapter.getData().remove(position);
                                categoryAdapter.notifyDataSetChanged();
                            } else {
                                // On a non-zero ret, the server message is shown for 2 seconds
                                // only if it is non-empty; a null response shows nothing.
                                if (!TextUtils.isEmpty(vcode3Bean.getMsg())) {
                                    ToastUtils.showToastWithDuration(CategoryManageActivity.this, vcode3Bean.getMsg(), 2000, 0);
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    protected void setupBackButton(LinearLayout ll_backLayout) {
        super.setupBackButton(ll_backLayout);
        final TextView tv_right = ll_backLayout.findViewById(R.id.tv_base_right_one);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("编辑");
        tv_right.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Toggles between two states: in edit mode the label reads "取消" (cancel) and
                // dragging is enabled; otherwise it reads "编辑" (edit), and attaching null detaches
                // the helper.
                if (!isEditMode) {
                    tv_right.setText("取消");
                    itemTouchHelper.attachToRecyclerView(contentBinding.recyclerView);
                    isEditMode=true;
                } else {
                    tv_right.setText("编辑");
                    itemTouchHelper.attachToRecyclerView(null);
                    isEditMode=false;
                }
            }
        });
    }


    public static void start(Context context){
        context.startActivity(new Intent(context, CategoryManageActivity.class));
    }
}
