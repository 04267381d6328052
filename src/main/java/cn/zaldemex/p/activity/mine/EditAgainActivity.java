/*
 * Re-edits an existing comment, prefilled from intent extras: the text, up to three images given
 * as one comma-separated string, and either a goods header with image and rating or a plain title.
 * Images are picked into the NineBox through ImageUploadHelper and uploaded into "comment/images"
 * when the pick returns. The "提交" button in the title bar checks the text, login, network and that
 * every image has finished uploading, then sends postComment. A ret of 0 closes the page and posts
 * RxBus code 28. Temporary files are cleared when the activity is destroyed.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SendCommentBean;
import cn.zaldemex.p.databinding.ActivityEditAgainBinding;
import cn.zaldemex.p.http.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AccountUtils;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.uplodadimg.ImageUploadHelper;
import cn.zaldemex.p.view.uplodadimg.NineBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

public class EditAgainActivity extends BaseLoadActivity<ActivityEditAgainBinding> {
    /**
     * "goods" selects the goods header and the 20-character minimum; the value is also sent as the
     * first postComment argument.
     */
    private String fromType;
    /**
     * Sent as a string to postComment and logged as the page's commentid.
     */
    private int id;
    /**
     * Set from the trimmed text only when submit is tapped, just before submitComment reads it.
     */
    private String content;
    private Integer comment_pid;

    /**
     * One listener handles both the back icon and the submit text, since setupBackButton wires
     * both to it.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.ib_base_back://返回
                    finish();
                    break;
                case R.id.tv_base_right_two://提交
                    content = contentBinding.contentEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        // The toast lasts 2 * 1000 ms.
                        ToastUtils.showToastWithDuration(EditAgainActivity.this, "您的点评不能为空！", 2 * 1000, 0);
                    } else if ("goods".equals(fromType) && content.length() < 20) {
                        ToastUtils.showToastWithDuration(EditAgainActivity.this, "您的点评字数需要大于20个汉字。", 2 * 1000, 0);
                    } else {
                        // When checkLogin returns false, nothing is submitted.
                        if (AccountUtils.checkLogin(EditAgainActivity.this)) {
                            submitComment();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_again);
        setImmersionBar();
        showContent();
        setTitle("重新编辑");
        readIntentData();
        initImageBox();
    }

    private void initImageBox() {
        contentBinding.imageBox.setListener(new NineBox.OnAddListener() {
            @Override
            public void onAddClick() {
                ImageUploadHelper.pickImage(EditAgainActivity.this, contentBinding.imageBox);
            }
        });
        // Limits the box to three images.
        contentBinding.imageBox.setMaxPicNum(3);
    }

    private void readIntentData() {
        id = getIntent().getIntExtra("id", 0);
        fromType = getIntent().getStringExtra("fromType");
        this.logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

        //二级页面埋点
        secondLogBean.setPage_id("rewrite_comment_page")
                .setPage_par(new AliParBean().setCommentid(id));

        //日志收集
        AliyunLogger.initLog(secondLogBean, logBean);

        String imageUrl = getIntent().getStringExtra("imageUrl");
        String content = getIntent().getStringExtra("content");
        String goodsUrl = getIntent().getStringExtra("goodsUrl");
        // Defaults to a 5.0 rating when the extra is missing.
        float goodsStart = getIntent().getFloatExtra("goodsStart", 5.0f);
        String otherTitle = getIntent().getStringExtra("otherTitle");

        if ("goods".equals(fromType)) {
            contentBinding.goodsLayout.setVisibility(View.VISIBLE);
            contentBinding.otherTitleText.setVisibility(View.GONE);
            // An empty URL or the bare folder URL loads resource type 3 instead. Any other URL
            // gets AppConstants.IMAGE_STYLE_SUFFIX appended.
            if (TextUtils.isEmpty(goodsUrl) || "https://img0.images.example/Goods/source/".equals(goodsUrl)) {
                ImageLoader.loadResource(contentBinding.goodsImage, 3);
            } else {
                ImageLoader.loadImageWithType(contentBinding.goodsImage,
                        goodsUrl + AppConstants.IMAGE_STYLE_SUFFIX,
                        3);
            }
            contentBinding.ratingBar.setRating(goodsStart);
        } else {
            contentBinding.otherTitleText.setVisibility(View.VISIBLE);
            contentBinding.goodsLayout.setVisibility(View.GONE);
            contentBinding.otherTitleText.setText(otherTitle);
        }

        // start() writes -1 when the pid string is empty, and that marker becomes null here.
        comment_pid = getIntent().getIntExtra("comment_pid", -1);

        if (comment_pid == -1) {
            comment_pid = null;
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            List<String> images = new ArrayList<>();
            // String.split drops trailing empty parts, so "a,b," gives [a, b], and "," gives an
            // empty array, which the length check skips.
            if (imageUrl.contains(",")) {
                String[] split = imageUrl.split(",");
                if (split.length > 0) {
                    Collections.addAll(images, split);
                }
            } else {
                images.add(imageUrl);
            }
            contentBinding.imageBox.addImageUrls(images);
        }
        // This is the local content from the intent, not the field, which stays unset until
        // submit.
        contentBinding.contentEdit.setText(content);
        if (!TextUtils.isEmpty(content)) {
            contentBinding.contentEdit.setSelection(content.length());
        }
    }

    @Override
    protected void setupBackButton(LinearLayout backButton) {
        // Replaces the base setup without calling super. It shows the right-hand text as "提交" and
        // routes it and the back icon to clickListener.
        ImageView iv_base_back = (ImageView) backButton.findViewById(R.id.ib_base_back);
        TextView tv_base_right_two = (TextView) backButton.findViewById(R.id.tv_base_right_two);
        tv_base_right_two.setVisibility(View.VISIBLE);
        tv_base_right_two.setText("提交");
        tv_base_right_two.setOnClickListener(clickListener);
        iv_base_back.setOnClickListener(clickListener);
    }

    /**
     * Joins the box's URLs with commas, so [x, y, z] becomes "x,y,z". An empty or null list gives
     * "".
     */
    private String joinImageUrls() {
        String imageUrls = "";
        List<String> imageUrl = contentBinding.imageBox.getImageUrls();
        if (imageUrl != null && imageUrl.size() > 0) {
            for (int i = 0; i < imageUrl.size(); i++) {
                if (i == 0) {
                    imageUrls = imageUrl.get(i);
                } else {
                    imageUrls = imageUrls + "," + imageUrl.get(i);
                }
            }
        }
        return imageUrls;
    }

    private void submitComment() {
        // The network and upload checks run before showLoading, so a refused submit never shows
        // the loading view.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastWithDuration(this, "请检查网络连接", 2 * 1000, 0);
            return;
        }
        // Submitting is refused while any image in the box is still uploading.
        boolean checkImages = contentBinding.imageBox.allUploaded();
        if (!checkImages) {
            ToastUtils.showToastWithDuration(this, "图片正在上传中，请稍后", 2 * 1000, 0);
            return;
        }
        showLoading();
        // The last two arguments are sent as null.
        Subscription postCommentOb = ApiClient.getApiService().postComment(fromType, String.valueOf(id), content, joinImageUrls(), null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendCommentBean>() {
                    @Override
                    public void onCompleted() {
                        // Loading is hidden on completion and on error; onNext only handles the
                        // body.
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShortToast("提交失败，请稍后重试");
                    }

                    @Override
                    public void onNext(SendCommentBean sendCommentBean) {
                        handleCommentResult(sendCommentBean);
                    }
                });
        addSubscription(postCommentOb);
    }

    private void handleCommentResult(SendCommentBean sendCommentBean) {
        // A null body is ignored. A non-zero ret shows the server msg as the toast.
        if (sendCommentBean != null) {
            int ret = sendCommentBean.getRet();
            if (ret == 0) {
                ToastUtils.showShortToast("编辑成功");
                finish();
                // Code 28 is posted after finish() is called, with an empty message.
                RxBus.getInstance().post(28,
                        new RxBusBaseMessage());
            } else {
                String msg = sendCommentBean.getMsg();
                ToastUtils.showShortToast(msg);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the helper, which adds the image to the box and uploads it
        // into "comment/images".
        if (resultCode == RESULT_OK) {
            ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.imageBox, "comment/images");
        }
    }

    public static void start(Context context, int id, String fromType, String imageUrl, String content, String comment_pid, String goodsUrl, float goodsStart, String otherTitle, AliyunLogBean logBean) {
        Intent intent = new Intent(context, EditAgainActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("fromType", fromType);
        intent.putExtra("imageUrl", imageUrl);
        // comment_pid must be empty or an integer string, because Integer.parseInt throws on
        // anything else. Empty is stored as -1.
        intent.putExtra("comment_pid", TextUtils.isEmpty(comment_pid) ? -1 : Integer.parseInt(comment_pid));
        intent.putExtra("content", content);
        intent.putExtra("goodsUrl", goodsUrl);
        intent.putExtra("goodsStart", goodsStart);
        intent.putExtra("otherTitle", otherTitle);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears temporary files once the activity is destroyed.
        FileUtils.clearTempFiles(this);
    }
}
