/*
 * Lets the user add or complete a product record from a barcode: the launching intent pre-fills
 * the code and title fields, and the form has three single-image pickers, a three-image picker and
 * a scan button. The title-bar submit button validates the form and sends it through
 * ComplementRequest. onCreate reads the intent before initView because initView binds logThisBean
 * to the logBeforeBean that getIntentData loads. Picker and scan results return through
 * onActivityResult and are routed by request code. The static helpers give code outside the class
 * access to the private submit, the binding and the log beans.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import app.client.core.activity.home.ComplementImageListener;
import app.client.core.activity.home.ComplementScanClickListener;
import app.client.core.activity.home.ComplementSubmitCallback;
import app.client.core.activity.home.ComplementSubmitClickListener;
import app.client.core.activity.home.ComplementTitleClickListener;
import app.client.core.databinding.ComplementNewBinding;
import app.client.core.request.ComplementRequest;
import app.client.core.util.ToastUtil;
import app.client.core.util.LoginChecker;
import app.client.core.util.log.AliyunLogger;
import app.client.core.widget.picker.ImagePickerHelper;

import java.util.List;

/**
 * 扫码直接补录
 */
public class ComplementNewActivity extends BaseLoadActivity<ComplementNewBinding> {

    /**
     * Extras copied from the launching intent by getIntentData; dataEntry is passed unchanged to
     * ComplementRequest on submit.
     */
    public String dataEntry;
    public String code;
    public String goodsTitle;
    public String goodsTitleEn;
    /**
     * Stays 0 unless the page was opened through startWithRecordId, because start puts no recordId
     * extra and getIntentData defaults it to 0.
     */
    public Integer recordId = 0;
    public String id;
    /**
     * Defaults to 3 when the intent has no source extra; only the value 2 changes behaviour,
     * locking the code field and switching the title.
     */
    public int source;

    /**
     * Exposes the private submit to code outside this class.
     */
    public static void callSubmit(ComplementNewActivity activity) {
        activity.submit();
    }

    public static ViewDataBinding getBinding(ComplementNewActivity activity) {
        return activity.bindingView;
    }

    /**
     * getLogThisBean and logThisBeanOf return the same field.
     */
    public static AliyunLogBean getLogThisBean(ComplementNewActivity activity) {
        return activity.logThisBean;
    }

    public static AliyunLogBean getLogBeforeBean(ComplementNewActivity activity) {
        return activity.logBeforeBean;
    }

    public static AliyunLogBean logThisBeanOf(ComplementNewActivity activity) {
        return activity.logThisBean;
    }

    @Override
    public void setTitleBar(LinearLayout container) {
        super.setTitleBar(container);
        TextView textView = container.findViewById(R.id.tv_base_right_one);
        textView.setText("提交");
        textView.setVisibility(View.VISIBLE);
        // The right-hand title-bar text becomes the submit button.
        textView.setOnClickListener(new ComplementSubmitClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complement_product_new);

        showWhiteKeyboardBar();
        showContentView();
        // getIntentData writes into the binding's views and sets logBeforeBean, which initView
        // then binds, so these two calls keep this order after the content view is set.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        if (getIntent() != null) {
            dataEntry = getIntent().getStringExtra("dataEntry");
            code = getIntent().getStringExtra("code");
            goodsTitle = getIntent().getStringExtra("goodsTitle");
            goodsTitleEn = getIntent().getStringExtra("goodsTitleEn");
            id = getIntent().getStringExtra("id");
            source = getIntent().getIntExtra("source", 3);
            recordId = getIntent().getIntExtra("recordId", 0);

            logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }

        // An empty id is normalised to null, so an empty string and a missing extra end up the
        // same.
        if (TextUtils.isEmpty(id)) {
            id = null;
        }

        if (!TextUtils.isEmpty(code)) {
            bindingView.codeEdit.setText(code);
        }

        if (!TextUtils.isEmpty(goodsTitle)) {
            bindingView.titleEdit.setText(goodsTitle);
            // Puts the cursor after the pre-filled title, e.g. at index 5 for a five-character
            // title.
            bindingView.titleEdit.setSelection(goodsTitle.length());
        }

        // The scan button is shown only when no code came with the intent.
        if (TextUtils.isEmpty(code)) {
            bindingView.scanButton.setVisibility(View.VISIBLE);
            bindingView.scanButton.setOnClickListener(new ComplementScanClickListener(this));
        }

        // With source 2 the code field cannot take focus, so the passed-in code cannot be typed
        // over; a scan result in onActivityResult can still set it.
        if (source == 2) {
            setTitle("补全产品");
            bindingView.codeEdit.setFocusable(false);
            bindingView.codeEdit.setFocusableInTouchMode(false);

        } else {
            setTitle("补录条形码");
        }

        if (!TextUtils.isEmpty(goodsTitleEn)) {
            bindingView.titleEnEdit.setText(goodsTitleEn);
        }

    }

    private void initView() {
        logThisBean.setPage_id("entry_goods");
        AliyunLogger.bind(logThisBean, logBeforeBean);

        bindingView.titleText.setSelected(true);

        // Each of these pickers opens only for a logged-in user and holds one image; its request
        // code (1000, 1001, 1002) is how onActivityResult routes the result back to the same
        // picker.
        bindingView.commentImagePicker.setListener(() -> {
            if (LoginChecker.isLogin(this)) {
                ImagePickerHelper.openPicker(this, bindingView.commentImagePicker, 1000, 1.0F);
            }
        });
        bindingView.commentImagePicker.setMaxPicNum(1);

        bindingView.upcImagePicker.setListener(() -> {
            if (LoginChecker.isLogin(this)) {
                ImagePickerHelper.openPicker(this, bindingView.upcImagePicker, 1001, 1.0F);
            }
        });
        bindingView.upcImagePicker.setMaxPicNum(1);

        bindingView.upcImagePicker2.setListener(() -> {
            if (LoginChecker.isLogin(this)) {
                ImagePickerHelper.openPicker(this, bindingView.upcImagePicker2, 1002, 1.0F);
            }
        });
        bindingView.upcImagePicker2.setMaxPicNum(1);

        bindingView.titleText.setOnClickListener(new ComplementTitleClickListener(this));

        bindingView.imagePicker.setListener(new ComplementImageListener(this));
        // The main picker accepts up to three images, and its URLs are the ones submit sends.
        bindingView.imagePicker.setMaxPicNum(3);
    }

    /**
     * 扫码补全提交
     */
    private void submit() {
        // Submitting is refused while an image upload is still running.
        if (!bindingView.imagePicker.isUploadFinished()) {
            ToastUtil.show("图片正在上传中，请稍后");
            return;
        }

        String title = bindingView.titleEdit.getText().toString().trim();
        String titleEn = bindingView.titleEnEdit.getText().toString().trim();
        String code = bindingView.codeEdit.getText().toString().trim();
        List<String> imageUrlList = bindingView.imagePicker.getImageUrls();
        // A title and at least one main image are required; a null or empty URL list is rejected
        // the same way as a blank title.
        if (TextUtils.isEmpty(title) || imageUrlList == null || imageUrlList.size() == 0) {
            ToastUtil.showTimed(this, "啊哦～你还没有上传相关“必选项”呢", 3000, 0);
            return;
        }

        // The code is optional, but a non-empty one needs at least 8 characters: "1234567" is
        // rejected, while an empty field passes.
        if (!TextUtils.isEmpty(code) && code.length() < 8) {
            ToastUtil.showTimed(this, "请输入正确的条形码", 3000, 0);
            return;
        }

        startProgressDialog();
        String images = "";
        // Every URL gets a trailing comma, so ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg,".
        for (int i = 0; i < imageUrlList.size(); i++) {
            images += imageUrlList.get(i) + ",";
        }

        // The trimmed fields and the joined image string are sent, and the remaining string
        // arguments are passed empty.
        new ComplementRequest(null, dataEntry, 1, 1).submitGoods(title, titleEn, images, "", "", code, "", new ComplementSubmitCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1000 to 1002 match the openPicker calls in initView; 1000 goes through
        // handleResult under "comment/images", while 1001 and 1002 go through handleUpload under
        // "goods_upc/images".
        if (requestCode == 1000) {
            ImagePickerHelper.handleResult(requestCode, resultCode, data, bindingView.commentImagePicker, "comment/images");

        } else if (requestCode == 1001) {
            ImagePickerHelper.handleUpload(requestCode, resultCode, data, bindingView.upcImagePicker, "goods_upc/images");

        } else if (requestCode == 1002) {
            ImagePickerHelper.handleUpload(requestCode, resultCode, data, bindingView.upcImagePicker2, "goods_upc/images");

        } else if (requestCode == 520) {
            if (data != null) {
                String string_code = data.getStringExtra("string_code");
                if (!TextUtils.isEmpty(string_code)) {
                    bindingView.codeEdit.setText(string_code);
                }
            }
        }
    }

    /**
     * Puts each argument under the extra key getIntentData reads, so the log bean arrives as
     * logBeforeBean; no recordId is sent.
     */
    public static void start(Context context, String dataEntry, String goodsTitle, String goodsTitleEn, String code, String id, int source, AliyunLogBean logThisBean) {
        Intent intent = new Intent(context, ComplementNewActivity.class);
        intent.putExtra("dataEntry", dataEntry);
        intent.putExtra("goodsTitle", goodsTitle);
        intent.putExtra("goodsTitleEn", goodsTitleEn);
        intent.putExtra("code", code);
        intent.putExtra("id", id);
        intent.putExtra("source", source);
        intent.putExtra("AliyunLogBean", logThisBean);
        context.startActivity(intent);
    }

    public static void startWithRecordId(Context context, String dataEntry, String goodsTitle, String goodsTitleEn, String code, String id, int source, Integer recordId, AliyunLogBean logThisBean) {
        // A null recordId is stored as 0, the same value getIntentData uses as its default.
        if (recordId == null) {
            recordId = 0;
        }

        Intent intent = new Intent(context, ComplementNewActivity.class);

        intent.putExtra("dataEntry", dataEntry);
        intent.putExtra("goodsTitle", goodsTitle);
        intent.putExtra("goodsTitleEn", goodsTitleEn);
        intent.putExtra("code", code);
        intent.putExtra("id", id);
        intent.putExtra("source", source);
        intent.putExtra("recordId", recordId);
        intent.putExtra("AliyunLogBean", logThisBean);

        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given here must match the one in onPause so each analytics agent can pair
        // the start and end calls.
        MobclickAgent.onPageStart("扫码补录页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "扫码补录页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("扫码补录页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "扫码补录页");

    }

}
