/*
 * Runs a rich-text article editor: the user picks a cover, writes a title and body, inserts images
 * and goods, and then goes on to tagging or leaves through a draft prompt. The editor hands back
 * title and content only through the onGetTitleContent callback. Each caller therefore sets a flag
 * (draftSavePending or nextPending) before calling getTitleAndContent, and the callback branches
 * on that flag. Picked images come back in onActivityResult, are uploaded, and their URLs are
 * placed in the editor. Drafts are stored in or removed from the "RichEditCache" cache entry
 * through CommentSender callbacks, which finish the screen in onDone.
 */
package cn.zaldemex.p.activity.skin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityRichEditBinding;
import cn.zaldemex.p.activity.all.ActivityNavigator;
import cn.zaldemex.p.activity.editrich.AddArticleTagActivity;
import cn.zaldemex.p.activity.home.SearchGoodActivity;
import cn.zaldemex.p.app.App;
import cn.zaldemex.p.callback.ConfirmCallback;
import cn.zaldemex.p.callback.UploadCallback2;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AuthUpfileBean;
import cn.zaldemex.p.bean.newbean.SendArticleBean;
import cn.zaldemex.p.model.CommentSender;
import cn.zaldemex.p.http.cache.CacheManager;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.KeyboardUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.view.StatusBarHelper;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jingbin.editrichview.SimpleRichEditor;
import com.jingbin.editrichview.base.RichEditor;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;

public class RichEditActivity extends BaseLoadActivity<ActivityRichEditBinding> {

    /**
     * Article passed in under the "SendArticleBean" extra, possibly null. It is created on the
     * first valid press of next, then filled with title, cover and cleaned content.
     */
    private SendArticleBean sendArticle;
    private SimpleRichEditor richEditor;
    /**
     * The two request codes tell cover uploads from body-image uploads inside the shared upload
     * callback of onActivityResult.
     */
    private final int titleImageRequestCode = 123;
    private final int contentImageRequestCode = 456;
    private ProgressDialog progressDialog;
    /**
     * Empty means no cover yet. Next is refused while it is empty, and it counts toward whether a
     * draft prompt is shown.
     */
    private String titleImageSrc = "";//封面链接
    /**
     * True when the user is leaving (header back or back key), false when pressing next. It is
     * read later, when the editor returns its content.
     */
    private boolean nextPending = false;
    /**
     * Bundle from the latest onSaveInstanceState, which onGetTitleContent fills while
     * draftSavePending is set.
     */
    private Bundle savedState;
    private boolean draftSavePending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_edit);
        setImmersionBarDarkFont();
        showContent();

        // initArticleData must run before initEditData, which reads sendArticle. initView must run
        // before it too, because initEditData posts on richEditor.
        initArticleData();
        initView();
        subscribeRxBus();
        initEditData(savedInstanceState);
        initStatusBar();
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // The status bar helper is applied only on API 19 and lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.with(this)
                    .init();
        }
    }

    private void initArticleData() {
        sendArticle = (SendArticleBean) getIntent().getSerializableExtra("SendArticleBean");
        // Type 4 is treated as updating an existing article. It changes the page title here, and
        // in onGetTitleContent it swaps the save-draft prompt for a plain exit confirmation.
        if (sendArticle != null && sendArticle.getType() == 4) {
            setTitle("更新文章");
        } else {
            setTitle("写点什么");
        }
        // logBean and secondLogBean come from the base activity. The page view is logged with page
        // id "edit_article" and the caller's log bean.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean.setPage_id("edit_article");
        AnalyticsUtils.AliyunLogger.logPageView(secondLogBean, logBean);
    }

    /**
     * Builds the starting content from the intent's article, and a non-empty value saved in the
     * Bundle wins over it. For example, intent title "A" with saved title "B" gives "B", and an
     * empty saved title keeps "A". Nothing happens without a passed-in article.
     */
    private void initEditData(Bundle savedInstanceState) {
        if (sendArticle != null) {
            String titleImg = sendArticle.getTitleImageSrc();
            String title = sendArticle.getTitle();
            String content = sendArticle.getDetails();

            if (savedInstanceState != null) {
                String mSaveTitleImageSrc = savedInstanceState.getString("mSaveTitleImageSrc");
                String mSaveTitle = savedInstanceState.getString("mSaveTitle");
                String mSaveContent = savedInstanceState.getString("mSaveContent");
                if (!TextUtils.isEmpty(mSaveTitleImageSrc)) {
                    titleImg = mSaveTitleImageSrc;
                }
                if (!TextUtils.isEmpty(mSaveTitle)) {
                    title = mSaveTitle;
                }
                if (!TextUtils.isEmpty(mSaveContent)) {
                    content = mSaveContent;
                }
            }

            // The editor is filled only when at least one of cover, title or content is non-empty.
            if (!TextUtils.isEmpty(titleImg) || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                String setTitleImageSrc = titleImg;
                String setTitle = title;
                String setContent = content;

                // The cover is stored at once, so validation and draft checks see it even before
                // the delayed fill has run.
                titleImageSrc = setTitleImageSrc;
                // The values are pushed into the editor 300 ms later, posted on the editor view.
                richEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("---回显封面：" + titleImageSrc);
                        LogUtils.debug("---回显标题：" + setTitle);
                        LogUtils.debug("---回显内容：" + setContent);
                        // Empty or null title and details on the bean are set to "", so the bean
                        // holds the empty string rather than null.
                        if (TextUtils.isEmpty(setTitle)) {
                            sendArticle.setTitle("");
                        }
                        if (TextUtils.isEmpty(setContent)) {
                            sendArticle.setDetails("");
                        }
                        if (!TextUtils.isEmpty(titleImageSrc)) {
                            richEditor.setTitleImage(titleImageSrc);
                        }
                        richEditor.setTitleAndContent(setTitle, setContent);
                    }
                }, 300);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (richEditor != null) {
            // The Bundle gets the values only when onGetTitleContent runs with this flag set. That
            // branch writes them and returns, so no leave or next handling runs.
            draftSavePending = true;
            // The Bundle is kept so onGetTitleContent can write the title, content and cover into it once the
            // editor hands them back.
            savedState = outState;
            richEditor.getTitleAndContent();
        }
    }

    private void initView() {
        richEditor = contentBinding.richEditor;
        contentBinding.richEditor.setLuBottomMenu(contentBinding.luBottomMenu);
        richEditor.setOnOutHandleListener(new RichEditor.OnOutHandleListener() {
            @Override
            public void onClickHeadImage() {
                // The cropping picker opens 70 ms after the head image tap, and its result arrives
                // with titleImageRequestCode.
                contentBinding.richEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityNavigator.pickImageWithCrop(RichEditActivity.this, titleImageRequestCode, 1.703f);
                    }
                }, 70);
            }

            @Override
            public void onGetTitleContent(final String title, final String content) {
                LogUtils.debug("---获取标题：" + title);
                LogUtils.debug("---获取内容：" + content);
                // A state save writes into the Bundle at once, while onSaveInstanceState's Bundle is
                // still being filled. The flag is cleared so later onGetTitleContent calls go back to
                // the leave or next handling.
                if (draftSavePending) {
                    draftSavePending = false;
                    if (savedState != null) {
                        savedState.putString("mSaveTitleImageSrc", titleImageSrc);
                        savedState.putString("mSaveTitle", title);
                        savedState.putString("mSaveContent", content);
                    }
                    return;
                }
                // The leave or next handling runs 10 ms later, posted on the editor.
                contentBinding.richEditor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // nextPending set means the user is leaving. Otherwise the article is
                        // validated and sent on to tagging.
                        if (nextPending) {
                            if (sendArticle != null && sendArticle.getType() == 4) {
                                confirmExitUnsaved();
                            } else {
                                confirmExitWithDraft(title, content);
                            }
                        } else {
                            // Checks run in the order cover, title, content. The first one missing
                            // shows its toast and stops, before the bean is touched.
                            if (TextUtils.isEmpty(titleImageSrc)) {
                                ToastUtils.showShortToast("请上传封面");
                                return;
                            }
                            if (TextUtils.isEmpty(title)) {
                                ToastUtils.showShortToast("请填写标题");
                                return;
                            }
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.showShortToast("请输入内容");
                                return;
                            }
                            if (sendArticle == null) {
                                sendArticle = new SendArticleBean();
                            }
                            sendArticle.setTitle(title);
                            sendArticle.setTitleImageSrc(titleImageSrc);
                            //单引号取html中的原值
                            String replace = content.replaceAll("&apos;", "'");
                            // The HTML entity for "/" is restored as well, so "it&apos;s a&#47;b"
                            // becomes "it's a/b".
                            replace = replace.replaceAll("&#47;", "/");
                            sendArticle.setDetails(replace);

                            AnalyticsUtils.AliyunLogger.logClick(secondLogBean, logBean, "20190610_325", new AliParBean()
                                    .setE_key("edit_article_next_btn"));

                            // This screen stays open after the handoff. It closes on the RxBus
                            // message subscribed in subscribeRxBus.
                            AddArticleTagActivity.start(RichEditActivity.this, sendArticle, secondLogBean);
                        }
                    }
                }, 10);
            }
        });

        // Button callbacks: onInsertImage opens the image picker for body images, and onInsertGoods opens the goods
        // search.
        richEditor.setOnButtonClickListener(new SimpleRichEditor.OnButtonClickListener() {
            // Body images return with contentImageRequestCode, and the goods search returns with
            // SearchGoodActivity.REQUEST_DEFAULT.
            @Override
            public void onInsertImage() {
                ActivityNavigator.pickImage(RichEditActivity.this, contentImageRequestCode);//图片
            }

            @Override
            public void onInsertGoods() {
                SearchGoodActivity.start(RichEditActivity.this, secondLogBean);//搜索
            }
        });
    }

    private void subscribeRxBus() {
        // Any RxBus message with code 42 finishes this activity. The subscription is registered
        // through addSubscription.
        addSubscription(RxBus.getInstance().toObservable(42, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> finish()));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The goods branch acts whenever result data is present and carries a "bean" extra.
        if (requestCode == SearchGoodActivity.REQUEST_DEFAULT) {
            if (data != null) {
                KeyboardUtils.hideSoftInput(this);
                GoodsBean bean = (GoodsBean) data.getSerializableExtra("bean");
                if (bean != null) {
                    // A goods item with no image gets a fixed placeholder image URL before it is
                    // serialized.
                    if (TextUtils.isEmpty(bean.getImageSrc())) {
                        bean.setImageSrc("https://img0.shop.example/Goods/userupload/0_4e658b8c-8886-435d-8248-041e9a5a7906.png");
                    }
                    // The goods id and the whole bean as Gson JSON go to the editor.
                    richEditor.insertGoods(bean.getId(), new Gson().toJson(bean));
                }
            }
        } else {
            // 上传图片
            ActivityNavigator.handleImageUpload(resultCode, data, "upfile2", "user_part/lists", new UploadCallback2() {
                @Override
                public void onSuccess(AuthUpfileBean.ResultBean bean) {
                    // A result with an empty or missing src changes nothing, and the dialog is
                    // still dismissed below.
                    if (requestCode == titleImageRequestCode) {
                        if (bean != null && !TextUtils.isEmpty(bean.getSrc())) {
                            titleImageSrc = bean.getSrc();
                            richEditor.setTitleImage(titleImageSrc);
                            // FileUtils.cleanUp runs only after a cover upload succeeds, not
                            // after body images.
                            FileUtils.cleanUp(RichEditActivity.this);
                        }
                    } else if (requestCode == contentImageRequestCode) {
                        if (bean != null && !TextUtils.isEmpty(bean.getSrc())) {
                            richEditor.insertImage(bean.getSrc());
                        }
                    }
                    // The progress dialog is dismissed after success for either request code, and
                    // on failure.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onStart() {
                    // The dialog is created once and reused for later uploads. It is cancelable,
                    // so the user can dismiss it while the upload goes on.
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(RichEditActivity.this, "", "正在上传文件...");
                        progressDialog.setCancelable(true);
                    }
                    progressDialog.show();
                }
            });
        }
    }

    @Override
    protected void setupBackButton(LinearLayout headerLayout) {
        // The header gets a visible "下一步" (next) text button. Both it and the back icon use
        // clickHandler.
        ImageView ib_base_back = (ImageView) headerLayout.findViewById(R.id.ib_base_back);
        TextView tv_base_right_two = (TextView) headerLayout.findViewById(R.id.tv_base_right_two);
        tv_base_right_two.setVisibility(View.VISIBLE);
        tv_base_right_two.setText("下一步");
        tv_base_right_two.setTextColor(getResources().getColor(R.color.hole_text));
        tv_base_right_two.setOnClickListener(clickHandler);
        ib_base_back.setOnClickListener(clickHandler);
    }

    private SafeClickListener clickHandler = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            // Back and next differ only in the nextPending value. Both ask the editor for its
            // content, and onGetTitleContent decides what follows.
            switch (v.getId()) {
                case R.id.ib_base_back:
                    //关闭当前activity
                    nextPending = true;
                    richEditor.getTitleAndContent();
                    break;
                case R.id.tv_base_right_two:
                    nextPending = false;
                    richEditor.getTitleAndContent();
                    break;
                case R.id.ll_keybord_down:
                    KeyboardUtils.hideSoftInput(RichEditActivity.this);
                    break;

            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same leave state as the header back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nextPending = true;
            richEditor.getTitleAndContent();
            // The back key is consumed here. Whether and how the screen closes is decided in onGetTitleContent.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An editor body of exactly "<p><br></p>" counts as empty. When cover, title and content are
     * then all empty, the cache entry is removed and the screen exits with no prompt. For example,
     * an empty cover and title with content "<p><br></p>" exits at once.
     */
    private void confirmExitWithDraft(final String title, final String content) {
        KeyboardUtils.hideSoftInput(this);
        String draftContent = content;
        if (!TextUtils.isEmpty(draftContent) && draftContent.equals("<p><br></p>")) {
            draftContent = "";
        }
        if (TextUtils.isEmpty(titleImageSrc) && TextUtils.isEmpty(title) && TextUtils.isEmpty(draftContent)) {
            clearDraftAndExit();
        } else {
            final String finalDraftContent = draftContent;
            // Both dialog buttons end the screen. Save stores a new draft bean with the cover,
            // title and cleaned content, and cancel removes the stored draft.
            DialogUtils.showConfirmDialog(contentBinding.rootLayout, "文章未完成，是否保存为草稿?", "保存", "取消", new ConfirmCallback() {

                @Override
                public void onConfirm() {
                    CommentSender sender = new CommentSender();
                    sender.send(new CommentSender.CommentSendCallback() {
                        @Override
                        public void doWork() {
                            SendArticleBean draftBean = new SendArticleBean();
                            draftBean.setTitleImageSrc(titleImageSrc);
                            draftBean.setTitle(title);
                            draftBean.setDetails(finalDraftContent);
                            CacheManager.get(App.getInstance()).put("RichEditCache", draftBean);
                        }

                        @Override
                        public void onDone() {
                            finish();
                        }

                        @Override
                        public void onSubscription(Subscription sub) {
                            addSubscription(sub);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    clearDraftAndExit();
                }
            });
        }
    }

    /**
     * Removes the "RichEditCache" entry in doWork, then finishes in onDone, so the screen closes
     * only after the removal step has run.
     */
    private void clearDraftAndExit() {
        CommentSender sender = new CommentSender();
        sender.send(new CommentSender.CommentSendCallback() {
            @Override
            public void doWork() {
                CacheManager.get(App.getInstance()).remove("RichEditCache");
            }

            @Override
            public void onDone() {
                finish();
            }

            @Override
            public void onSubscription(Subscription sub) {
                addSubscription(sub);
            }
        });
    }

    /**
     * Used for type 4 articles: nothing is cached. Confirm finishes, and cancel resets nextPending
     * and leaves the editor as it was.
     */
    private void confirmExitUnsaved() {
        DialogUtils.showConfirmDialog(contentBinding.rootLayout, "您编辑的内容还未提交，确定要退出吗？", "确定", "取消", new ConfirmCallback() {

            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
                nextPending = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start calls pair with the page-end calls in onPause under the same page name,
        // for both analytics SDKs.
        MobclickAgent.onPageStart("文章编写页");
        MobclickAgent.onResume(this);
        StatService.onPageStart(this, "文章编写页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章编写页");
        MobclickAgent.onPause(this);
        StatService.onPageEnd(this, "文章编写页");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The two messages are shown for a denied camera permission and a denied album permission.
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启",
                "相册权限被拒绝，请到设置中开启",
                requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // A showing upload dialog is dismissed so it does not outlive the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
