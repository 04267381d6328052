/*
 * Lets the user upload one photo for an existing product, identified by the productId extra set
 * through start. The picker's result arrives in onActivityResult and fills the upload view. The
 * submit button requires a non-empty first URL and a logged-in user before submitImage sends the
 * product id and the photo's file name to the server. A successful reply shows a confirmation
 * dialog, and confirming it closes the screen.
 */
package cn.zaldemex.p.activity.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.Vcode3Bean;
import cn.zaldemex.p.databinding.ComplementImageBinding;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.view.uplodadimg.ImageUploadHelper;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;

public class ComplementImageActivity extends BaseLoadActivity<ComplementImageBinding> {

    /**
     * Read from the intent in onCreate and sent unchanged with the upload. start is the only place
     * here that sets it.
     */
    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complement_image);
        setImmersionBar();
        setTitle("补录图片");
        showContent();

        productId = getIntent().getStringExtra("productId");

        initView();
    }

    private void initView() {

        contentBinding.tvSubmit.setSelected(true);

        // Unlike the product form, this picker opens without a login check. Login is checked only
        // when the user taps submit.
        contentBinding.imageUpload.setListener(() -> ImageUploadHelper.pickImage(this, contentBinding.imageUpload, 1000, 1.0f));
        contentBinding.imageUpload.setMaxPicNum(1);

        contentBinding.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imageUrls = contentBinding.imageUpload.getImageUrls();
                // Checks in this order: a photo is present, then the user is logged in. So a
                // logged-out user with no photo sees the "upload a photo" toast first.
                if (imageUrls != null && imageUrls.size() > 0 && !TextUtils.isEmpty(imageUrls.get(0))) {
                    if (UserUtils.checkLogin(ComplementImageActivity.this)) {
                        submitImage(imageUrls.get(0));
                    }
                } else {
                    ToastUtils.showShortToast("请上传图片~");
                }
            }
        });

    }


    /**
     * Sends only the last segment of the uploaded URL as the image name. The loading indicator is
     * shown before the request and hidden in both onCompleted and onError.
     */
    public void submitImage(String imageUrl) {
        showLoading();
        // 只提交文件名
        if(imageUrl.contains("/")){
            // For example, "x/y/abc.jpg" splits into ["x","y","abc.jpg"], and "abc.jpg" is sent. A
            // value with no "/" is sent unchanged.
            String[] split = imageUrl.split("/");
            imageUrl = split[split.length - 1];
        }
        LogUtils.log("imageUrl:" + imageUrl);

        addSubscription(ApiClient.getApiService().submitGoodsImage(productId,imageUrl).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Vcode3Bean>() {
            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                ToastUtils.showShortToast("提交失败");
            }

            @Override
            public void onNext(Vcode3Bean vcode3Bean) {

                // There are three outcomes. ret 0 opens a confirmation dialog. A failure with a
                // message shows that message. A null reply, or a failure with an empty msg, falls
                // back to the generic "提交失败" toast.
                if (vcode3Bean != null && vcode3Bean.getRet() == 0) {
                    DialogUtils.showConfirmDialog(contentBinding.tvSubmit,
                            "感谢您上传图片\n工作人员将会进行审核",
                            "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The screen closes only when the user confirms the dialog,
                                    // not as soon as the reply arrives.
                                    dismiss();
                                    finish();
                                }
                            });
                } else if (vcode3Bean != null && !TextUtils.isEmpty(vcode3Bean.getMsg())) {
                    ToastUtils.showShortToast(vcode3Bean.getMsg());
                } else {
                    ToastUtils.showShortToast("提交失败");
                }

            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Request code 1000 must match the one passed to pickImage. This upload uses
            // "upfile5" and "Goods/userupload", which differ from the product form.
            ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.imageUpload, "Goods/userupload", "upfile5");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must be the same string in onPageStart here and onPageEnd in onPause, so
        // the analytics calls pair up.
        MobclickAgent.onPageStart("补录图片页"); // 手动埋点
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "补录图片页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("补录图片页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "补录图片页");
    }

    /**
     * The caller must supply productId. Nothing else in this activity sets it.
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, ComplementImageActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

}
