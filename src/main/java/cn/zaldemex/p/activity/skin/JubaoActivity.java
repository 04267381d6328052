/*
 * Collects product or ingredient corrections (action 1), feedback or skin-type corrections (action
 * 2) and content reports (action 3); the "action" and "actionname" Intent extras written by start
 * or startByType pick which. onCreate reads the extras, logs a page view, and loads init info; its
 * callback, bindInitInfo, sets the title and the list of reasons for that action. A tap on a
 * reason stores its id in selectedDescId. The submit button checks the text and reason,
 * submitReport joins the uploaded image URLs and posts them, and feedbackObserver shows the result
 * and closes the screen on success.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityJubaoBinding;
import cn.zaldemex.app.adapter.JubaoDescAdapter;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.FeedBackBean;
import cn.zaldemex.p.model.InitInfoLoader2;
import cn.zaldemex.app.utils.AnalyticsUtils;
import cn.zaldemex.app.utils.FileUploader;
import cn.zaldemex.app.utils.PermissionUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.ScreenUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.view.uplodadimg.ImageUploadHelper;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

/**
 * contentBinding, logBean and secondLogBean are not declared here and come from BaseLoadActivity;
 * logBean is filled from the Intent before any tracking call uses it.
 */
public class JubaoActivity extends BaseLoadActivity<ActivityJubaoBinding> {

    /**
     * These constants are the values of the "actionname" extra; SKIN_TEST is only checked when
     * action is 2.
     */
    public static final String SKIN_TEST = "skin_test";
    //来自商品
    public static final String GOODS = "goods";
    /**
     * Handled the same as GOODS in bindInitInfo: both use the product correction title and reason
     * list.
     */
    public static final String HEALTH_PRODUCTS = "health_products";
    //来自发现
    public static final String FIND = "find";
    //来自清单
    public static final String LISTS = "lists";
    //来自成分
    public static final String COMPOSITION = "composition";
    /**
     * With action 3 these two values get their own report titles in bindInitInfo.
     */
    public static final String USER_PART_LISTS = "user_part_lists";
    public static final String APPLY_GOODS = "apply_goods";

    /**
     * 意见反馈
     */
    public static final String SUGGESTION = "suggestion";


    // 评论商品
    public static final String COMMENT_GOODS = "comment_goods";
    /**
     * The COMMENT_* values are produced by startByType; with action 3, any actionname not matched
     * by name in bindInitInfo falls through to the comment report title.
     */
    public static final String COMMENT_HEALTH_PRODUCTS = "comment_health_products";
    // 评论成分
    public static final String COMMENT_COMPOSITION = "comment_composition";
    // 评论文章
    public static final String COMMENT_FIND = "comment_find";
    // 评论Cps发现
    public static final String COMMENT_CPS_FIND = "comment_cps_find";
    // 评论清单
    public static final String COMMENT_LISTS = "comment_lists";
    // 评论用户部分清单
    public static final String COMMENT_USER_PART_LISTS = "comment_user_part_lists";
    public static final String DISCUSS_COMPARE_GOODS = "discuss_compare_goods";
    public static final String COMMENT_APPLY_GOODS = "comment_apply_goods";
    public static final String COMMENT_APPLY_GOODS2 = "comment_apply_goods2";

    private String actionName;//动作

    /**
     * Boxed so that bindInitInfo can set it to null for action 2, which sends no object id; it
     * holds -1 when the extra is missing.
     */
    private Integer actionId;//对象id

    private String title;//标题

    /**
     * 1, 2 or 3 as described above; -1 when the extra is missing, and then bindInitInfo sets
     * nothing and the submit button does nothing.
     */
    private int action;//行为
    /**
     * Filled from the text box only when submit is tapped, trimmed.
     */
    private String content = null;
    private List<InitInfo.JuBaoDescBean> juBaoDesc;//内容描述
    /**
     * -1 means no reason chosen yet; set to null for plain feedback, where the reason list is
     * hidden.
     */
    private Integer selectedDescId = -1;//被选中描述id
    private JubaoDescAdapter descAdapter;
    private FileUploader requestHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        setImmersionBarDarkFont();
        showContent();
        // initData writes the title into contentBinding, so it runs after setContentView.
        initData();

        setupImageUpload();
    }

    /**
     * Makes the image grid a square as wide as the screen minus 32dp, then adds 16dp side margins
     * so it spans the full width; e.g. a 720px-wide screen at density 2 gives 720 - 64 = 656px per
     * side.
     */
    private void setupImageUpload() {
        // 设置图片上传布局
        int imageSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(this, 32f));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        contentBinding.uploadImageView.setLayoutParams(params);
        // The params set just above are LinearLayout.LayoutParams, a MarginLayoutParams subclass,
        // so this cast holds.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentBinding.uploadImageView.getLayoutParams();
        layoutParams.setMargins(ScreenUtils.dip2px(this, 16f), ScreenUtils.dip2px(this, 8f), ScreenUtils.dip2px(this, 16f), ScreenUtils.dip2px(this, 8f));
        // Opens the image picker; the chosen image comes back through onActivityResult below.
        contentBinding.uploadImageView.setListener(() -> {
            ImageUploadHelper.pickImage(JubaoActivity.this, contentBinding.uploadImageView);
        });
        //设置最大上传数量
        contentBinding.uploadImageView.setMaxPicNum(6);
    }

    private void initData() {
        //从Intent中获取信息
        action = getIntent().getIntExtra("action", -1);
        actionName = getIntent().getStringExtra("actionname");
        title = getIntent().getStringExtra("title");
        // A missing id arrives as -1, boxed into actionId.
        actionId = getIntent().getIntExtra("actionid", -1);
        // May be null if the caller put no bean in the Intent; startLegacy always puts an empty
        // one.
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");

        // 埋点
        trackPage(1);

        // The title extra pre-fills etTitle, whose text is later sent as the link field of the
        // request.
        contentBinding.etTitle.setText(title);
        //显示一些布局
        new InitInfoLoader2().load(new InitInfoLoader2.InitInfoCallback() {
            @Override
            public void onInfoLoaded(InitInfo initInfo) {
                // The title and reason list are only set once this callback runs; until then the
                // page shows neither.
                bindInitInfo(initInfo);
            }

            @Override
            public void onSubscribed(Subscription subscription) {
                // The load subscription goes to addSubscription, the same path the submit requests
                // take.
                addSubscription(subscription);
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    /**
     * type 1 is the page view from initData, 2 the back button, 3 a successful submit. Action 1
     * and action 3 log only the page view; action 2 logs all three types. Later click and event
     * logs reuse the page id that type 1 wrote into secondLogBean.
     */
    private void trackPage(int type) {
        if (action == 1) {
            if (type == 1) {
                secondLogBean.setPage_id("goods_error");
                AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
            }
            if ("goods".equals(actionName)) {
            } else if ("composition".equals(actionName)) {
            } else if (HEALTH_PRODUCTS.equals(actionName)) {
            }
        } else if (action == 3) {
            if ("find".equals(actionName)) {
                if (type == 1) {
                    // For article reports actionId is the article id; for every other report
                    // target it is sent as a comment id.
                    secondLogBean.setPage_id("article_report_page").setPage_par(new AliParBean().setArticleid(actionId));
                    AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
                }
            } else {
                if (type == 1) {
                    secondLogBean.setPage_id("comment_report_page").setPage_par(new AliParBean().setCommentid(actionId));
                    AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
                }
            }
        } else if (action == 2) {
            if (type == 1) {
                secondLogBean.setPage_id("setting_feedback");
                AnalyticsUtils.AliyunLogger.logPage(secondLogBean, logBean);
            } else if (type == 2) {
                AnalyticsUtils.AliyunLogger.logClick(secondLogBean, logBean, "20190610|258", new AliParBean().setE_key("feedback_cancel_btn"));
            } else if (type == 3) {
                AnalyticsUtils.AliyunLogger.logEvent(secondLogBean, logBean, "20190610|259", new AliParBean().setE_key("feedback_save_btn"), "setting", null);
            }

            if (SKIN_TEST.equals(actionName)) {
            }
        }
    }

    /**
     * 显示数据
     *
     * @param data 网络数据
     */
    private void bindInitInfo(InitInfo data) {
        // Picks the title and reason source from action and actionname. Action 1 with an
        // actionname other than those checked still shows the reason section, but juBaoDesc stays
        // null, so the list is empty.
        if (action == 1) {
            if (GOODS.equals(actionName) || HEALTH_PRODUCTS.equals(actionName)) {
                setTitle("产品纠错");
                contentBinding.tvDescType.setText("纠错类型");
                if (data != null) {
                    juBaoDesc = data.getCorrectDesc();
                }
            } else if (COMPOSITION.equals(actionName)) {
                setTitle("成分纠错");
                contentBinding.tvDescType.setText("纠错类型");
                if (data != null) {
                    juBaoDesc = data.getCompositionCorrectDesc();
                }
            }
            // setupDescList runs after juBaoDesc is set, because it copies the list into the
            // adapter at that moment.
            contentBinding.llDescType.setVisibility(View.VISIBLE);
            setupDescList();
        } else if (action == 3) {
            if (FIND.equals(actionName)) {
                setTitle("文章举报");
            } else if (LISTS.equals(actionName)) {
                setTitle("清单举报");
            } else if (USER_PART_LISTS.equals(actionName)) {
                setTitle("心得举报");
            } else if (APPLY_GOODS.equals(actionName)) {
                setTitle("福利举报");
            } else {
                setTitle("评论举报");
            }
            contentBinding.tvDescType.setText("举报类型");
            if (data != null) {
                juBaoDesc = data.getJuBaoDesc();
            }
            contentBinding.llDescType.setVisibility(View.VISIBLE);
            setupDescList();
        } else if (action == 2) {
            if (SKIN_TEST.equals(actionName)) {
                setTitle("肤质纠错");
                // Skin corrections send no object id, but the chosen reason id still goes out.
                actionId = null;
                if (data != null) {
                    juBaoDesc = data.getSkinFeedbackDesc();
                }
                contentBinding.llDescType.setVisibility(View.VISIBLE);
                setupDescList();
            } else {
                actionId = null;
                // Plain feedback has no reason choice, so both ids are sent as null and the
                // validation only checks the text.
                selectedDescId = null;
                contentBinding.llDescType.setVisibility(View.GONE);
                setTitle("意见反馈");
            }
        }

    }

    /**
     * Builds a fresh adapter on each call and fills it once from juBaoDesc; paging and
     * pull-to-refresh are off because the whole list comes from init info.
     */
    private void setupDescList() {
        descAdapter = new JubaoDescAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                JubaoActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentBinding.rvDesc.setLayoutManager(linearLayoutManager);
        contentBinding.rvDesc.setAdapter(descAdapter);
        contentBinding.rvDesc.setLoadingMoreEnabled(false);
        contentBinding.rvDesc.setPullRefreshEnabled(false);
        if (juBaoDesc != null) {
            descAdapter.addAll(juBaoDesc);
        }
        descAdapter.notifyDataSetChanged();
        descAdapter.setOnItemClickListener((bean, position) -> {
            // Items without an id are ignored and the previous choice stays. Reason ids arrive as
            // strings and are parsed to int here.
            if (bean != null && bean.getId() != null) {
                selectedDescId = Integer.parseInt(bean.getId());
                List<InitInfo.JuBaoDescBean> dataes = descAdapter.getData();
                // Keeps exactly one item checked: the tapped one is set and every other is
                // cleared, then the whole list is redrawn.
                for (int i = 0; i < dataes.size(); i++) {
                    if (i == position) {
                        dataes.get(i).setCheck(true);
                    } else {
                        dataes.get(i).setCheck(false);
                    }
                }
                descAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 顶部返回按钮与右侧"提交"按钮点击事件
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onViewClick(View view) {
            // Both title-bar buttons share this listener and are told apart by view id.
            switch (view.getId()) {
                case R.id.ib_base_back:
                    // Logs the cancel click, which only records anything when action is 2.
                    trackPage(2);
                    JubaoActivity.this.finish();
                    break;
                case R.id.tv_base_right_two:
                    // Trimmed, so text made only of spaces counts as empty.
                    content = contentBinding.etContent.getText().toString().trim();
                    // Plain feedback needs text. Skin corrections, corrections and reports pass
                    // with text or a chosen reason; e.g. empty text with selectedDescId 5 is
                    // accepted.
                    if (action == 2) {
                        if (!SKIN_TEST.equals(actionName)) {
                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.showToastWithDuration(JubaoActivity.this, "您的反馈内容不能为空！", 2000, 0);
                                return;
                            }
                        } else {
                            if (TextUtils.isEmpty(content) && selectedDescId == -1) {
                                ToastUtils.showToastWithDuration(JubaoActivity.this, "您的纠错内容不能为空！", 2000, 0);
                                return;
                            }
                        }

                        submitReport();
                    } else if (action == 1) {
                        if (TextUtils.isEmpty(content) && selectedDescId == -1) {
                            ToastUtils.showToastWithDuration(JubaoActivity.this, "您的纠错内容不能为空！", 2000, 0);
                            return;
                        }

                        submitReport();
                    } else if (action == 3) {
                        if (TextUtils.isEmpty(content) && selectedDescId == -1) {
                            ToastUtils.showToastWithDuration(JubaoActivity.this, "您的举报内容不能为空！", 2000, 0);
                            return;
                        }
                        submitReport();
                    }
                    break;
            }
        }
    };

    /**
     * 提交举报
     */
    private void submitReport() {
        // Submitting is blocked until every picked image has finished uploading, so the URL list
        // below is complete.
        if (!contentBinding.uploadImageView.allUploaded()) {
            ToastUtils.showShortToast("图片正在上传中，请稍后");
            return;
        }
        List<String> imgs = contentBinding.uploadImageView.getImageUrls();
        String upload;
        // Joins the URLs with commas: ["a","b","c"] gives "a,b,c", one URL is sent as is, and no
        // images send null.
        if (imgs != null && imgs.size() > 0) {
            if (imgs.size() == 1) {
                upload = imgs.get(0);
            } else {
                upload = null;
                for (int i = 0; i < imgs.size(); i++) {
                    if (i == 0) {
                        upload = imgs.get(i);
                    } else {
                        upload = String.format("%s,%s", upload, imgs.get(i));
                    }
                }
            }
        } else {
            upload = null;
        }

        // The loading view is hidden again in feedbackObserver's onCompleted or onError.
        showLoading();
        String linkStr = contentBinding.etTitle.getText().toString();
        // An empty link field is sent as null instead of an empty string.
        if (TextUtils.isEmpty(linkStr)) {
            linkStr = null;
        }
        // Guests can send general suggestions through a separate endpoint; every other case uses
        // the normal one.
        if (SUGGESTION.equals(actionName) && !UserUtils.isLogin()) {
            // The request runs on the IO scheduler and its result is handled on the Android main
            // thread, since the handlers show toasts and finish the activity.
            addSubscription(ApiClient.getApiService().submitGuestFeedback(actionName, action, actionId, selectedDescId, content, upload, "Android", linkStr).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(feedbackObserver::onNext, feedbackObserver::onError, feedbackObserver::onCompleted));
        } else {
            addSubscription(ApiClient.getApiService().submitFeedback(actionName, action, actionId, selectedDescId, content, upload, "Android", linkStr).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(feedbackObserver::onNext, feedbackObserver::onError, feedbackObserver::onCompleted));
        }
    }


    /**
     * 提交结果订阅
     */
    private Subscriber<FeedBackBean> feedbackObserver = new Subscriber<FeedBackBean>() {
        // Closing the screen on success happens in onNext; this only hides the loading view.
        @Override
        public void onCompleted() {
            hideLoading();
        }

        @Override
        public void onError(Throwable throwable) {
            hideLoading();
            // A network or parse failure leaves the form filled in so the user can submit again.
            ToastUtils.showShortToast("提交失败，请稍后重试");
        }

        @Override
        public void onNext(FeedBackBean feedBackBean) {
            // 处理结果
            handleFeedbackResult(feedBackBean);
        }

        // A ret of 0 counts as success: it logs the save event, shows a message for the action,
        // and finishes. Any other ret shows the server message and keeps the screen open; a null
        // result does nothing.
        private void handleFeedbackResult(FeedBackBean bean) {
            if (bean != null) {
                if (bean.getRet() == 0) {
                    trackPage(3);

                    // 成功
                    if (action == 1) {
                        ToastUtils.showShortToast("纠错成功");
                    } else if (action == 2) {
                        if (SKIN_TEST.equals(actionName)) {
                            ToastUtils.showShortToast("纠错成功");
                        } else {
                            ToastUtils.showShortToast("反馈成功");
                        }
                    } else if (action == 3) {
                        ToastUtils.showShortToast("举报成功");
                    }
                    finish();
                } else {
                    // 失败
                    ToastUtils.showToastWithDuration(JubaoActivity.this, bean.getMsg(), 1000, 0);
                }
            }
        }
    };

    /**
     * Only successful picks are handled. The guest-suggestion case, the same one that uses the
     * guest endpoint in submitReport, passes the extra "upfile6" argument.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (SUGGESTION.equals(actionName) && !UserUtils.isLogin()) {
                ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.uploadImageView, "feedback", "upfile6");
            } else {
                ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.uploadImageView, "feedback");
            }
        }
    }

    /**
     * @param context   上下文
     * @param value     对象名称
     * @param action    行为类型
     * @param title     标题
     * @param id        对象id
     * @param logBean   日志数据对象
     */
    public static void start(Context context, String value, int action, String title, int id, AliyunLogBean logBean) {
        // The extra keys here must match the ones initData reads.
        Intent intent = new Intent(context, JubaoActivity.class);
        intent.putExtra("actionname", value);//Action
        intent.putExtra("action", action);//行为
        intent.putExtra("title", title);//Title
        intent.putExtra("actionid", id);//对象id
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    /**
     * @param context     上下文
     * @param value       对象名称
     * @param action      行为类型
     * @param title       标题
     * @param id          对象id
     */
    @Deprecated
    public static void startLegacy(Context context, String value, int action, String title, int id) {
        // 使用空日志对象
        AliyunLogBean logBean = new AliyunLogBean();

        // Passes a new empty bean so logBean is never null on this path.
        start(context, value, action, title, id, logBean);
    }

    /***
     * 评论跳转
     */
    public static void startByType(String actionType, Context mContext, int action, String title, int id, AliyunLogBean logBean) {
        String actionName = null;
        // Maps a content type to a comment actionname: "find" and "article" both give
        // COMMENT_FIND, "apply_goods2" gives COMMENT_APPLY_GOODS, and any unknown type gives
        // COMMENT_GOODS. actionType must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (actionType) {
            case "goods":
                actionName = COMMENT_GOODS;
                break;
            case "health_products":
                actionName = COMMENT_HEALTH_PRODUCTS;
                break;
            case "composition":
                actionName = COMMENT_COMPOSITION;
                break;
            case "find":
                actionName = COMMENT_FIND;
                break;
            case "cps_find":
                actionName = COMMENT_CPS_FIND;
                break;
            case "article":
                actionName = COMMENT_FIND;
                break;
            case "lists":
                actionName = COMMENT_LISTS;
                break;
            case "user_part_lists":
                actionName = COMMENT_USER_PART_LISTS;
                break;
            case "apply_goods":
            case "apply_goods2":
                actionName = COMMENT_APPLY_GOODS;
                break;
            case "compare_goods":
                actionName = DISCUSS_COMPARE_GOODS;
                break;
            default:
                actionName = COMMENT_GOODS;
                break;
        }
        start(mContext, actionName, action, title, id, logBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the uploader's callback so it no longer points at this finished activity.
        if (requestHolder != null) {
            requestHolder.setCallback(null);
            requestHolder = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Camera and album permission results go to PermissionUtils, which takes the text to show
        // when each one is denied.
        PermissionUtils.handlePermissionResult("拍照权限被拒绝，请到设置中开启", "相册权限被拒绝，请到设置中开启", requestCode, permissions, grantResults, null);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void setupBackButton(LinearLayout mLayout) {

        ImageView leftButton = (ImageView) mLayout.findViewById(R.id.ib_base_back);
        TextView rightButton = (TextView) mLayout.findViewById(R.id.tv_base_right_two);
        // The second right-hand slot becomes the submit button; its taps go to clickListener.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("提交");
        rightButton.setTextColor(getResources().getColor(R.color.hole_text));
        rightButton.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
    }
}
