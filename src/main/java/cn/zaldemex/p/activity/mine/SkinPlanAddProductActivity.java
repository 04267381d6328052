/*
 * Lets the user add one product to the skin care plan named by the skinPlanId extra. On start it
 * fills the category row with the first custom goods category returned by InitInfoLoader2. Tapping
 * the row opens SkinPlanSelectCategoryActivity, and its result in onActivityResult replaces the
 * shown name and cateId. The commit click checks the name, the category and one uploaded image,
 * then calls SkinPlanApi.addProduct. When the reply has ret 0, the page closes and an RxBus event
 * carries the new goods id. skinPlanId and cateId are shared by the loader callback, the click
 * listener and the result handler.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.SkinPlanAddProductBinding;
import cn.zaldemex.p.callback.AddSkinPlanCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AddSkinPlanBean;
import cn.zaldemex.p.bean.newbean.CustomGoodsCategoryBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.p.model.SkinPlanApi;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.view.uplodadimg.ImageUploadHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 向护肤方案添加产品
 */
public class SkinPlanAddProductActivity extends BaseLoadActivity<SkinPlanAddProductBinding> {

    /**
     * 护肤计划ID
     */
    private String skinPlanId;

    /**
     * 分类id
     */
    private int cateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_plan_add_product);
        setImmersionBarDarkFont();
        setTitle("添加产品");
        showContent();

        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        // Read once here and reused by each later addProduct call; start always puts this extra.
        skinPlanId = getIntent().getStringExtra("skinPlanId");
        contentBinding.tvCommit.setSelected(true);
        // Only one picture may be chosen, which fits the submit step reading just the first URL.
        contentBinding.uploadImageView.setMaxPicNum(1);
        // The 1000 passed here is the same value onActivityResult checks to route a picked image
        // back into this upload view.
        contentBinding.uploadImageView.setListener(() -> ImageUploadHelper.pickImage(this, contentBinding.uploadImageView,
                1000, 1f));

        // Both views share one SafeClickListener that dispatches on the view id.
        contentBinding.rlSkinCategoryItem.setOnClickListener(clickListener);
        contentBinding.tvCommit.setOnClickListener(clickListener);

        // 获取分类信息
        InitInfoLoader2 initInfoLoader = new InitInfoLoader2();
        // Preselects a default category so the category check on submit can pass without the user
        // choosing one; if no category arrives, cateId keeps its default of 0.
        initInfoLoader.load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onSuccess(InitInfo data) {
                if (data != null) {
                    ArrayList<CustomGoodsCategoryBean> customGoodsCategoryList = data
                            .getCustomGoodsCategory();
                    // Only the first entry becomes the default: with three categories, the first
                    // one's name is shown and its id is stored.
                    if (customGoodsCategoryList != null && customGoodsCategoryList.size() > 0) {
                        CustomGoodsCategoryBean bean = customGoodsCategoryList.get(0);
                        contentBinding.tvCategoryName.setText(bean.getName());
                        cateId = bean.getId();
                    }
                }
            }

            @Override
            public void onError(Subscription s) {
                // Hands the subscription to the base activity so the page keeps track of the
                // request.
                addSubscription(s);
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    /**
     * 点击事件
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.rl_skin_category_item: // 分类
                    // Passes the current cateId to the picker; the user's choice comes back
                    // through onActivityResult.
                    SkinPlanSelectCategoryActivity.start(SkinPlanAddProductActivity.this,
                    cateId);
                    break;
                case R.id.tv_commit: // 提交按钮
                    // Trimmed first, so a name of only spaces counts as empty and stops the
                    // submit.
                    String productName = contentBinding.etTitle.getText().toString().trim();
                    if(TextUtils.isEmpty(productName)) {
                        ToastUtils.showShortToast("请输入产品名称~");
                        return;
                    }

                    // The check reads the visible category name rather than cateId, so it passes
                    // once either the default load or the picker has set a name.
                    String categoryName = contentBinding.tvCategoryName.getText().toString().trim();
                    if(TextUtils.isEmpty(categoryName)) {
                        ToastUtils.showShortToast("请选择列表~");
                        return;
                    }

                    // Only the first uploaded URL is sent; a null or empty list leaves imageUrl
                    // empty, and the next check then stops the submit.
                    List<String> images = contentBinding.uploadImageView.getImageUrls();
                    String imageUrl = "";
                    if(images != null && images.size() > 0) {
                        imageUrl = images.get(0);
                    }

                    if(TextUtils.isEmpty(imageUrl)) {
                        ToastUtils.showShortToast("请上传图片~");
                        return;
                    }

                    //添加
                    SkinPlanApi skinPlanApi = new SkinPlanApi();
                    // Sends the plan id, the trimmed name, the single image URL and the boxed
                    // category id.
                    skinPlanApi.addProduct(skinPlanId, productName, imageUrl, Integer.valueOf(cateId),
                            new AddSkinPlanCallback() {
                                @Override
                                public void onSuccess(AddSkinPlanBean response) {
                                    if(response != null){
                                        // ret 0 counts as success; any other value shows the
                                        // server message, or the fallback text when the message is
                                        // empty. A null response shows nothing.
                                        if (response.getRet() == 0) {
                                            ToastUtils.showShortToast("已成功加入护肤方案");
                                            //发广播刷新
                                            RxBusBaseMessage event = new RxBusBaseMessage();
                                            // The goods id is attached only when a result object
                                            // is present, so subscribers may receive an event
                                            // without it.
                                            if(response.getResult() != null) {
                                                event.setSkinPlanGoodsId(
                                                        String.valueOf(response.getResult().getId()));
                                            }
                                            // The page is finished first, and the event is then
                                            // posted under RxBus code 37.
                                            finish();
                                            RxBus.getInstance().post(37, event);
                                        } else {
                                            if(!TextUtils.isEmpty(response.getMsg())) {
                                                ToastUtils.showShortToast(response.getMsg());
                                            } else {
                                                ToastUtils.showShortToast("抱歉，添加失败");
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    // A failed request always shows the generic failure text,
                                    // whatever the cause.
                                    ToastUtils.showShortToast("抱歉，添加失败");
                                }

                                @Override
                                public void onError(Subscription s) {
                                    addSubscription(s);
                                }
                            });
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000: 选择图片，10123: 选择分类
        if (requestCode == 1000) {
            // Passes the codes, the intent, the target upload view and the storage path to the
            // helper.
            ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.uploadImageView,
                    "user_skin_protection/images");
        } else if (requestCode == SkinPlanSelectCategoryActivity.REQUEST_CODE_SELECT_CATEGORY && data != null){
            CustomGoodsCategoryBean categoryBean = (CustomGoodsCategoryBean)
                    data.getSerializableExtra("CategoryBean");
            // A missing or null CategoryBean extra also keeps the previous selection.
            if(categoryBean!= null) {
                contentBinding.tvCategoryName.setText(categoryBean.getName());
                cateId = categoryBean.getId();
            }
        }
    }

    /**
     * 跳转到当前页面
     * @param context 上下文
     * @param skinPlanId 护肤计划ID
     */
    public static void start(Context context, String skinPlanId) {
        // skinPlanId is the only extra, and initView reads it back.
        Intent starter = new Intent(context, SkinPlanAddProductActivity.class);
        starter.putExtra("skinPlanId", skinPlanId);
        context.startActivity(starter);
    }
}
