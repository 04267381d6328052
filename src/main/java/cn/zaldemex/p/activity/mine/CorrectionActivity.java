/*
 * Collects and submits a user's correction for a product or ingredient entry, or an appeal against
 * one, then opens a success page. start packs a ProductCorrectionBean and an AliyunLogBean into
 * the Intent. onCreate reads them in getIntentData, which sets the title and name line and calls
 * setupTypeViews to relabel the form and log the page view. The title-bar submit button runs
 * submitCorrection, which checks uploads, joins image URLs, validates with validateInput and sends
 * one of three CorrectionRequest calls whose replies go to the shared callback field. The back
 * arrow and the hardware back key both go through confirmLeave.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ProductCorrectionBean;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import cn.zaldemex.p.databinding.ActivityProductCorrectionBinding;
import cn.zaldemex.p.http.RequestCallback;
import cn.zaldemex.p.request.CorrectionRequest;
import cn.zaldemex.p.callback.ConfirmCallback;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.p.view.uplodadimg.ImageUploadHelper;

import java.util.List;

/**
 * 产品纠错
 */

public class CorrectionActivity extends BaseLoadActivity<ActivityProductCorrectionBinding> {
    /**
     * Entry being corrected, read from the Intent in getIntentData; it stays null when the extra
     * is absent, and then no labels are set up and no page view is logged.
     */
    public ProductCorrectionBean productBean;
    public long entityId;
    /**
     * Trimmed description text, refreshed at each submit attempt before validateInput reads it; it
     * can be an empty string, and is null only before the first attempt.
     */
    public String des = null;

    /**
     * 初始化页面view
     */
    private void setupTypeViews(Integer type) {
        // The type parameter is the entity type (1 product, 2 ingredient, as getIntentData passes
        // it) and picks the outer branch, while goodsType is the error kind within it. productBean
        // must be non-null here; getIntentData only calls this after checking it.
        Integer goodsType = productBean.getType();
        // Appeals bypass the entity and error switches entirely and get their own labels and a log
        // page keyed by the bean's id; the red asterisk in the HTML title marks the field as
        // required.
        if (productBean.getComplaint() != null && productBean.getComplaint()) {
            contentBinding.tvProblemTitle.setText(
                    Html.fromHtml("请填写申诉内容&nbsp;&nbsp;<font color='#FF6533'>*</font>"));
            contentBinding.tvImageTitle.setText("图片（选填，提供相关截图）");
            contentBinding.tvImageHint.setText("");
            contentBinding.etContent.setHint("请填写依据网站等内容");
            secondLogBean.setPage_id("my_appeal_page").setPage_par(new AliParBean().setId(productBean.getId()));
        } else {
            if (goodsType != null && type != null) {
                // Combinations not matched below keep the layout's existing labels and leave
                // secondLogBean as it was, yet the page view is still logged at the end.
                switch (type) {
                    case 1:
                        // For products the logged errorid is not the type code: types 2, 3, 4 and
                        // 9 are logged as 1, 2, 3 and 4.
                        switch (goodsType) {
                            case 2:
                                contentBinding.tvPriceTitle.setText(
                                        Html.fromHtml("正确的参考价格为&nbsp;&nbsp;<font color='#FF6533'>*</font>"));
                                // Only the price-error case reveals the price row;
                                // submitCorrection reads the price fields only for entity type 1
                                // with type 2, which matches this branch.
                                contentBinding.llPrice.setVisibility(View.VISIBLE);
                                contentBinding.tvProblemTitle.setText("参考价格不符");
                                contentBinding.tvImageTitle.setText("图片（选填，提供相关截图）");
                                contentBinding.tvImageHint.setText("");
                                secondLogBean.setPage_id("goods_error_page").setPage_par(new AliParBean().setGoodsid(productBean.getEntityId()).setErrorid(1));
                                break;
                            case 3:
                                contentBinding.tvProblemTitle.setText("图片不符或缺失");
                                contentBinding.tvImageTitle.setText(
                                        Html.fromHtml("此商品的商品图为&nbsp;&nbsp;<font color='#FF6533'>*</font>"));
                                contentBinding.etContent.setHint("请提出图片意见");
                                contentBinding.tvImageHint.setText("*请保证图片为正方形白底图，产品图位于图片正中心，不含包装及其他杂物。图片尺寸为800*800像素为最佳");
                                secondLogBean.setPage_id("goods_error_page").setPage_par(new AliParBean().setGoodsid(productBean.getEntityId()).setErrorid(2));
                                break;
                            case 4:
                                contentBinding.tvProblemTitle.setText("成分表不符或缺失");
                                contentBinding.tvImageTitle.setText(
                                        Html.fromHtml("成分表图片为&nbsp;&nbsp;<font color='#FF6533'>*</font>"));
                                contentBinding.tvImageHint.setText("*请保证图片成分清晰可见。");
                                contentBinding.etContent.setHint(R.string.product_correction_hit);
                                secondLogBean.setPage_id("goods_error_page").setPage_par(new AliParBean().setGoodsid(productBean.getEntityId()).setErrorid(3));
                                break;
                            case 9:
                                contentBinding.tvProblemTitle.setText(
                                        Html.fromHtml("其他问题&nbsp;&nbsp;<font color='#FF6533'>*</font>"));
                                contentBinding.tvImageTitle.setText("图片（选填，提供相关截图）");
                                contentBinding.tvImageHint.setText("");
                                secondLogBean.setPage_id("goods_error_page").setPage_par(new AliParBean().setGoodsid(productBean.getEntityId()).setErrorid(4));
                                break;
                        }
                        break;
                    case 2:
                        // Ingredient errors hide the problem title and keep images optional. Only
                        // the hint and the logged errorid change, with types 1, 2 and 9 logged as
                        // 1, 2 and 3, and comp_id instead of goodsid carries the entity id.
                        contentBinding.tvProblemTitle.setVisibility(View.GONE);
                        contentBinding.tvImageTitle.setText("图片（选填，提供相关截图）");
                        contentBinding.tvImageHint.setText("");
                        switch (goodsType) {
                            case 1:
                                contentBinding.etContent.setHint(
                                        "请填写您认为正确的成分名称");
                                secondLogBean.setPage_id("composition_error_page").setPage_par(new AliParBean().setComp_id(productBean.getEntityId()).setErrorid(1));
                                break;
                            case 2:
                                contentBinding.etContent.setHint(
                                        "请填写您认为正确的成分说明");
                                secondLogBean.setPage_id("composition_error_page").setPage_par(new AliParBean().setComp_id(productBean.getEntityId()).setErrorid(2));
                                break;
                            case 9:
                                contentBinding.etContent.setHint(
                                        "请填写具体问题详情");
                                secondLogBean.setPage_id("composition_error_page").setPage_par(new AliParBean().setComp_id(productBean.getEntityId()).setErrorid(3));
                                break;
                        }
                        break;
                }
            }
        }

        // Runs on every path through this method, pairing the page-specific secondLogBean with the
        // logBean taken from the Intent.
        AliyunLogger.logPage(secondLogBean,logBean);
    }


    private void confirmLeave() {
        // Input counts as empty only when the description, the price and the image list are all
        // empty. getImages returns null with no uploads, which TextUtils.isEmpty treats as empty.
        // The unit field is not checked, so text typed only in the unit box still leaves without
        // asking.
        if (TextUtils.isEmpty(contentBinding.etContent.getText().toString().trim())
                && TextUtils.isEmpty(getImages())
                && TextUtils.isEmpty(contentBinding.etPrice.getText().toString().trim())) {
            // 点击返回的时候如果没有输入任何内容，直接finish，有输入内容弹出对话框进行提示
            finish();
        } else {
            // The dialog is anchored on the image picker view; its cancel callback closes the page
            // and its ok callback does nothing, leaving the user on the form.
            DialogUtils.showConfirmDialog(contentBinding.imagePicker, "您未提交相关信息，是否返回？", "留在本页", "返回", new ConfirmCallback() {

                @Override
                public void cancel() {
                    finish();
                }

                @Override
                public void ok() {
                    // 留在本页
                }
            });
        }

    }


    /**
     * 添加图片相关设置
     */
    private void initImagePicker() {
        // Tapping add hands this activity and the picker to ImageUploadHelper; onActivityResult
        // later passes results back to the same picker view.
        contentBinding.imagePicker.setListener(() -> ImageUploadHelper.pickImage(CorrectionActivity.this, contentBinding.imagePicker));
        // Caps the picker at six images, so the string built by getImages holds at most six URLs.
        contentBinding.imagePicker.setMaxPicNum(6);
    }

    /**
     * Joins the picker's uploaded URLs with commas in list order, e.g. [a, b, c] becomes "a,b,c"
     * and a single [a] stays "a". It returns null rather than an empty string when nothing is
     * uploaded, which the emptiness checks in confirmLeave and validateInput accept.
     */
    private String getImages() {
        // 获取已经上传到服务器的图片链接
        List<String> allImgUrls = contentBinding.imagePicker.getImageUrls();
        String imageUrls = null;
        if (allImgUrls != null && allImgUrls.size() > 0) {
            if (allImgUrls.size() == 1) {
                imageUrls = allImgUrls.get(0);
            } else {
                for (int i = 0; i < allImgUrls.size(); i++) {
                    if (i == 0) {
                        imageUrls = allImgUrls.get(i);
                    } else {
                        imageUrls = String.format("%s,%s", imageUrls, allImgUrls.get(i));
                    }
                }
            }
        }

        return imageUrls;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // Gives the helper one message for a refused camera permission and one for a refused album
        // permission, before the default handling runs.
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启", "相册权限被拒绝，请到设置中开启", requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void getIntentData() {
        // The extra keys here must match those written in start; a missing extra yields null.
        productBean = (ProductCorrectionBean) getIntent().getSerializableExtra("ProductCorrectionBean");
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        if (productBean != null) {
            // Limits the description box to 500 characters.
            ImageLoader.setMaxLength(contentBinding.etContent, 500);
            // Entity type 1 is a product and 2 an ingredient; any other non-null value sets no
            // name line but still reaches setupTypeViews.
            Integer type = productBean.getEntityType();
            Boolean isComplaint = productBean.getComplaint();
            if (type != null) {
                if (isComplaint != null && isComplaint) {
                    setTitle("申诉");
                    if (type == 1) {
                        contentBinding.tvName.setText("产品名称：" + productBean.getTitleCh());
                    } else if (type == 2) {
                        contentBinding.tvName.setText("成分名称：" + productBean.getTitleCh());
                    }
                } else {
                    // Product corrections make no setTitle call here; only appeals and ingredient
                    // corrections set a title.
                    if (type == 1) {
                        contentBinding.tvName.setText("产品名称：" + productBean.getTitleCh());
                    } else if (type == 2) {
                        setTitle("成分纠错");
                        contentBinding.tvName.setText("成分名称：" + productBean.getTitleCh());
                    }
                }
                setupTypeViews(type);
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_correction);
        setImmersionBarDarkFont();
        showContent();
        // getIntentData writes into the bound views, so it runs after setContentView and
        // showContent.
        getIntentData();
        initImagePicker();
    }


    @Override
    public void setupBackButton(LinearLayout parentView) {
        final ImageView ivBaseBack = (ImageView) parentView.findViewById(R.id.ib_base_back);
        final TextView setting = (TextView) parentView.findViewById(R.id.tv_base_right_two);

        // Turns the title bar's second right-hand text view into the submit button.
        setting.setVisibility(View.VISIBLE);
        setting.setText("提交");
        setting.setTextColor(getResources().getColor(R.color.hole_text));
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitCorrection();
            }
        });

        ivBaseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                confirmLeave();
            }
        });
    }

    /**
     * 提交校验
     */
    private void submitCorrection() {
        // 有图片正在上传中
        if (!contentBinding.imagePicker.allUploaded()) {
            // Submitting is blocked until every picked image finishes uploading, so getImages
            // below sees the full URL list.
            ToastUtils.showShortToast("图片正在上传中，请稍后");
            return;
        }

        // 获取所有图片链接集合
        String images = getImages();
        // Stored in the field before validation because validateInput reads des rather than taking
        // it as a parameter.
        des = contentBinding.etContent.getText().toString().trim();
        // 填写的内容不完整
        if (!validateInput(images)) {
            return;
        }
        if (productBean == null) {
            return;
        }
        // Appeals send only the bean's id with the text and images, whereas corrections build the
        // request from entityMid, dataEntry, type and entityType.
        if (productBean.getComplaint() != null && productBean.getComplaint()) {
            showLoading();
            new CorrectionRequest(null).submitComplaint(productBean.getId(), des, images, callback);
        } else {
            Integer type = productBean.getType();
            Integer entityType = productBean.getEntityType();
            // 如果是产品且为参考价格纠错
            if (entityType != null && entityType == 1 && type != null && type == 2) {
                // The price rule lives here rather than in validateInput, which lets type 2
                // products through without checking any field.
                String firstPrice = contentBinding.etPrice.getText().toString().trim();
                String secondPrice = contentBinding.etUnit.getText().toString().trim();
                if (TextUtils.isEmpty(firstPrice)) {
                    ToastUtils.showShortToast("请添加价格~");
                    return;
                }
                if (TextUtils.isEmpty(secondPrice)) {
                    ToastUtils.showShortToast("请填写单位~");
                    return;
                }
                // Builds one price string from both fields, e.g. price "120" and unit "50" give
                // "120(元)50(g/ml/pic)".
                String mPrice = firstPrice + "(元)" + secondPrice + "(g/ml/pic)";
                // Each request path calls showLoading just before sending, and both callback
                // methods call hideLoading, so the indicator is cleared on success and on error.
                showLoading();
                new CorrectionRequest(productBean.getEntityMid(), productBean.getDataEntry(), productBean.getType(), productBean.getEntityType()).submitPriceCorrection(des, mPrice, images, callback);
            } else {
                showLoading();
                new CorrectionRequest(productBean.getEntityMid(), productBean.getDataEntry(), productBean.getType(), productBean.getEntityType()).submitCorrection(des, images, callback);
            }
        }
    }

    /**
     * Shared by all three submit paths. On success it opens CorrectionSucActivity with 0 and
     * finishes this form, so back does not return to it; on error it shows the returned message
     * and leaves the form intact for another try.
     */
    public RequestCallback<String> callback = new RequestCallback<String>() {

        @Override
        public void next(final String data) {
            hideLoading();
            CorrectionSucActivity.start(CorrectionActivity.this, 0);
            finish();
        }

        @Override
        public void error(final int code, final String message) {
            hideLoading();
            ToastUtils.showShortToast(message);
        }
    };

    /**
     * 产品纠错内容非空校验
     *
     * @param images 图片url之间用逗号隔开
     */
    private boolean validateInput(String images) {
        // Returns false after a toast naming what is missing. Appeals need text only. Products
        // need images for types 3 and 4 and text for type 9, while type 2 and other product types
        // pass. Ingredients always need text, and unrecognised entity types pass.
        Boolean isComplaint = productBean.getComplaint();
        if (isComplaint != null && isComplaint) {
            if (TextUtils.isEmpty(des)) {
                ToastUtils.showShortToast("请填写申诉内容~");
                return false;
            }
        } else {
            Integer entityType = productBean.getEntityType();
            Integer type = productBean.getType();
            if (entityType != null && entityType == 1 && type != null) {// 产品
                if ((type == 3 || type == 4)) {// 商品图或者成分表出错时只填写图片
                    if (TextUtils.isEmpty(images)) {
                        ToastUtils.showShortToast("请上传图片~");
                        return false;
                    }
                } else if (type == 9 && TextUtils.isEmpty(des)) {// 其他产品纠错时只填写问题描述
                    ToastUtils.showShortToast("请提出修改意见~");
                    return false;
                }
            } else if (entityType != null && entityType == 2 && type != null) { // 成分
                if (TextUtils.isEmpty(des)) {
                    ToastUtils.showShortToast("您填写的内容不能为空！");
                    return false;
                }
            }

        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks reach the upload helper and cancelled results are ignored; the
        // "feedback" argument is passed through as given.
        if (resultCode == RESULT_OK) {
            ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.imagePicker, "feedback");
        }
    }

    public static void start(Context context, ProductCorrectionBean productCorrectionBean,AliyunLogBean aliyunLogBeanTemp) {
        // Must use the same extra keys that getIntentData reads, or the form opens with a null
        // bean.
        Intent intent = new Intent(context, CorrectionActivity.class);
        intent.putExtra("ProductCorrectionBean", productCorrectionBean);
        intent.putExtra("AliyunLogBean", aliyunLogBeanTemp);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity is not closed directly;
        // confirmLeave decides whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmLeave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        // Page start is reported to both analytics SDKs under one page name, and onPause ends the
        // same page name for each.
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart("产品纠错");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "产品纠错");
    }

    @Override
    public void onPause() {
        // Ends the page session opened in onResume for both SDKs, using the identical page name so
        // the pair matches.
        super.onPause();
        // 友盟
        MobclickAgent.onPageEnd("产品纠错");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "产品纠错");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
