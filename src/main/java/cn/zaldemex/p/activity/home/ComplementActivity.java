/*
 * Lets the user submit a product record: barcode, UPC, a required title, an optional English title
 * and up to three photos, of which the title and the first two photos are required. initIntentData
 * pre-fills the form from the launching intent and sets the page mode, then initView wires the
 * photo pickers and the submit button. Each picker uses its own request code, which
 * onActivityResult maps back to the same upload view. submitComplement checks the form, sends it
 * through the API client on an IO thread, and on success shows a thank-you toast, logs an event
 * and closes.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.all.CaptureActivity;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.databinding.ComplementProductBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.p.view.uplodadimg.ImageUploadHelper;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class ComplementActivity extends BaseLoadActivity<ComplementProductBinding> {

    /**
     * Barcode passed in by the caller. When non-empty it pre-fills the barcode field and hides the
     * scan icon.
     */
    private String code;
    private String goodsTitle;
    private String goodsTitleEn;
    private String id;
    /**
     * Page mode read from the intent, defaulting to 3. Only the value 2 is treated specially, in
     * initIntentData.
     */
    private int source;
    /**
     * Record id sent with the submission. Zero means there is none: submitComplement turns 0 into
     * null before the request.
     */
    private Integer recordId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complement_product);
        setImmersionBarDarkFont();
        showContent();
        // The intent data is read before initView so that the logBean from the intent is set when
        // initView logs the page view. Both methods write to views, so they run after the layout
        // is set.
        initIntentData();
        initView();
    }

    private void initView() {

        secondLogBean.setPage_id("entry_goods");
        AnalyticsUtils.logPage(secondLogBean, logBean);

        contentBinding.tvSubmit.setSelected(true);

        // The login check runs before each picker opens, so a logged-out user is prompted before
        // choosing a photo. The request code given here (1000, 1001, 1002) must match the branch
        // in onActivityResult that fills this same view.
        contentBinding.imageUpload1.setListener(() -> {
            if (UserUtils.checkLogin(this)) {
                ImageUploadHelper.pickImage(this, contentBinding.imageUpload1, 1000, 1.0f);
            }
        });
        // Each upload slot holds one photo, so submitComplement reads only index 0 of each slot.
        contentBinding.imageUpload1.setMaxPicNum(1);

        contentBinding.imageUpload2.setListener(() -> {
            if (UserUtils.checkLogin(this)) {
                ImageUploadHelper.pickImage(this, contentBinding.imageUpload2, 1001, 1.0f);
            }
        });
        contentBinding.imageUpload2.setMaxPicNum(1);

        contentBinding.imageUpload3.setListener(() -> {
            if (UserUtils.checkLogin(this)) {
                ImageUploadHelper.pickImage(this, contentBinding.imageUpload3, 1002, 1.0f);
            }
        });
        contentBinding.imageUpload3.setMaxPicNum(1);

        // SafeClickListener is used here, as on the scan icon, so a rapid double tap on the button
        // should not send the form twice.
        contentBinding.tvSubmit.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (UserUtils.checkLogin(ComplementActivity.this)) {
                    submitComplement();
                }
            }
        });

    }

    /**
     * Reads the form fields, then picks the first URL of each upload slot, leaving it null if the
     * slot is empty. The request is sent only when the title and photos 1 and 2 are present and
     * any barcode typed in is at least 8 characters long. Otherwise a toast explains what is
     * missing and nothing is sent.
     */
    private void submitComplement() {
        String upc = contentBinding.etUpc.getText().toString().trim();
        // The text of the barcode field is sent as the `name` argument of the request.
        String name = contentBinding.etCode.getText().toString().trim();
        String standard = contentBinding.etTitle.getText().toString().trim();
        String productStandardEnName = contentBinding.etTitleEn.getText().toString().trim();
        String img1 = null;
        String img2 = null;
        String img3 = null;

        List<String> imageList1 = contentBinding.imageUpload1.getImageUrls();
        if (imageList1 != null && imageList1.size() > 0) {
            img1 = imageList1.get(0);
        }

        List<String> imageList2 = contentBinding.imageUpload2.getImageUrls();
        if (imageList2 != null && imageList2.size() > 0) {
            img2 = imageList2.get(0);
        }

        List<String> imageList3 = contentBinding.imageUpload3.getImageUrls();
        if (imageList3 != null && imageList3.size() > 0) {
            img3 = imageList3.get(0);
        }

        // 标题与前两张图片为必填项
        if (!TextUtils.isEmpty(standard)
                && !TextUtils.isEmpty(img1)
                && !TextUtils.isEmpty(img2)) {
            // The barcode is optional. An empty value skips the length check, while a value such
            // as "1234567" (7 characters) is rejected with a toast.
            if (!TextUtils.isEmpty(name)){
                if (name.length()<8){
                    ToastUtils.showToastWithDuration(this, "请输入正确的条形码", 3000, 0);
                    return;
                }
            }

            // A recordId of 0, which is the intent default and also what startWithRecordId stores
            // for a null argument, becomes null here, so the request carries no record id. The
            // field stays null after this, so a retry also sends null.
            if (recordId != null && recordId == 0) {
                recordId = null;
            }

            showLoading();
            // The arguments are passed by position, not by name, so their order must match the
            // complementGoods signature exactly. Note that img3 comes first and img1 comes fifth.
            addSubscription(ApiClient.getApiService().complementGoods(
                    img3,
                    name,
                    img2,
                    standard,
                    img1,
                    source,
                    productStandardEnName,
                    id,
                    recordId,
                    upc)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Vcode3Bean>() {
                @Override
                public void onCompleted() {
                    hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    hideLoading();
                    ToastUtils.showToastWithDuration(ComplementActivity.this,
                            "提交失败，请稍后重试",
                            2000,
                            0);
                }

                @Override
                public void onNext(Vcode3Bean vcode3Bean) {
                    // A null response does nothing beyond onCompleted dismissing the dialog.
                    // onError dismisses the dialog and shows a failure toast.
                    if (vcode3Bean != null) {
                        // Only ret 0 counts as success. Any other value shows the server's msg
                        // text and leaves the form open for another try.
                        if (vcode3Bean.getRet() == 0) {
                            ToastUtils.showToastWithDuration(ComplementActivity.this,
                                    "感谢您的提交，我们会在3-5个工作日内审核",
                                    2000,
                                    0);

                            AnalyticsUtils.logEvent(secondLogBean, logBean,
                                    "20190610_417",new AliParBean().setE_key("entry_goods_complete"),
                                    "photograph_list", null);
                            // The activity closes only after a successful submission.
                            finish();
                        } else {
                            ToastUtils.showToastWithDuration(ComplementActivity.this,
                                    vcode3Bean.getMsg(),
                                    2000,
                                    0);
                        }
                    }
                }

            }));
        } else {
            ToastUtils.showToastWithDuration(this, "啊哦～你还没有上传相关“必选项”呢", 3000, 0);
        }
    }

    /**
     * Copies the launch extras into fields and pre-fills the form from them. An empty id becomes
     * null, so an empty string is never sent as the product id.
     */
    private void initIntentData() {
        if (getIntent() != null) {
            code = getIntent().getStringExtra("code");
            goodsTitle = getIntent().getStringExtra("goodsTitle");
            goodsTitleEn = getIntent().getStringExtra("goodsTitleEn");
            id = getIntent().getStringExtra("id");
            source = getIntent().getIntExtra("source", 3);
            recordId = getIntent().getIntExtra("recordId", 0);
            logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        }

        if (TextUtils.isEmpty(id)) {
            id = null;
        }

        if (!TextUtils.isEmpty(code)) {
            contentBinding.etCode.setText(code);
        }

        if (!TextUtils.isEmpty(goodsTitle)) {
            contentBinding.etTitle.setText(goodsTitle);
            // Places the cursor at the end of the pre-filled title, so typed text is appended to
            // it.
            contentBinding.etTitle.setSelection(goodsTitle.length());
        }

        // The scan icon is offered only when no barcode arrived with the intent. Its result comes
        // back through onActivityResult under CaptureActivity.REQUEST_SCAN_FOR_RESULT.
        if (TextUtils.isEmpty(code)){
            contentBinding.ivScan.setVisibility(View.VISIBLE);
            contentBinding.ivScan.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    CaptureActivity.startForResult(ComplementActivity.this,true,secondLogBean);
                }
            });
        }

        // In mode 2 the barcode field cannot take focus, so a pre-filled barcode cannot be edited.
        // The title text also differs between the two modes.
        if (source == 2) {
            setTitle("补全产品");
            contentBinding.etCode.setFocusable(false);
            contentBinding.etCode.setFocusableInTouchMode(false);
        } else {
            setTitle("补录产品");
        }
        if (!TextUtils.isEmpty(goodsTitleEn)) {
            contentBinding.etTitleEn.setText(goodsTitleEn);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code sends the picked photo to its matching upload view, stored under the
        // "goods_upc/images" path.
        if (requestCode == 1000) {
            ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.imageUpload1, "goods_upc/images");
        } else if (requestCode == 1001) {
            ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.imageUpload2, "goods_upc/images");
        } else if (requestCode == 1002) {
            ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.imageUpload3, "goods_upc/images");
        }else if (requestCode == CaptureActivity.REQUEST_SCAN_FOR_RESULT){
            if (data != null) {
                String code = data.getStringExtra("string_code");
                if (!TextUtils.isEmpty(code)) {
                    contentBinding.etCode.setText(code);
                }
            }
        }
    }

    /**
     * Puts no recordId extra, so initIntentData reads the default 0, and submitComplement then
     * sends no record id.
     */
    public static void start(Context context, String goodsTitle, String goodsTitleEn, String code, String id, int source, AliyunLogBean logBean) {
        Intent intent = new Intent(context, ComplementActivity.class);
        intent.putExtra("goodsTitle", goodsTitle);
        intent.putExtra("goodsTitleEn", goodsTitleEn);
        intent.putExtra("code", code);
        intent.putExtra("id", id);
        intent.putExtra("source", source);
        intent.putExtra("AliyunLogBean", logBean);

        context.startActivity(intent);
    }

    public static void startWithRecordId(Context context, String goodsTitle, String goodsTitleEn, String code, String id, int source, Integer recordId, AliyunLogBean logBean) {
        // A null recordId is stored as 0 because the extra is read back with getIntExtra. That 0
        // is turned into null again at submit time.
        if (recordId == null)
            recordId = 0;
        Intent intent = new Intent(context, ComplementActivity.class);
        intent.putExtra("goodsTitle", goodsTitle);
        intent.putExtra("goodsTitleEn", goodsTitleEn);
        intent.putExtra("code", code);
        intent.putExtra("id", id);
        intent.putExtra("source", source);
        intent.putExtra("recordId", recordId);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given to onPageStart here must equal the one given to onPageEnd in
        // onPause, so the two analytics calls pair up for each visit.
        MobclickAgent.onPageStart("扫码补录页"); // 手动埋点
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
