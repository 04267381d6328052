/*
 * Collects a rating, text, selectable tags and up to three images for a comment on one of several
 * content kinds, then creates a new comment or updates an existing one. onCreate reads the intent.
 * An update request loads the stored comment through CommentPresenter and fills the form in
 * applyUpdateData. A create request sets up the form by fromType and, for the goods and
 * health_products kinds, restores a draft kept in SpUtils under keys ending in the target id. The
 * shared click listener validates input and routes to submitUpdate or submitNewComment. On success
 * these post RxBus events carrying the comment, share requests or refresh signals, clear the draft
 * and finish. For goods and health_products, a create that fails or finds no network is saved as a
 * draft and posted as an unsent placeholder. The static launchers build the intent and, for the
 * product kinds, first ask whether to load or discard an existing draft.
 */
package cn.zaldemex.p.activity.skin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.databinding.ActivityAllCommentBinding;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.callback.ConfirmCallback;
import cn.zaldemex.p.callback.ObtainCallback;
import cn.zaldemex.p.callback.SubmitCallback;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.bean.newbean.CommentTagsBean;
import cn.zaldemex.p.bean.newbean.ObtainCommentBean;
import cn.zaldemex.p.bean.newbean.RxSendCommentBean;
import cn.zaldemex.p.bean.newbean.SendCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentBean;
import cn.zaldemex.p.bean.newbean.ShareCommentOtherBean;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.presenter.CommentPresenter;
import cn.zaldemex.p.http.api.ApiClient;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.popu.EditTipFragmentDialog;
import cn.zaldemex.app.utils.AccountUtils;
import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.app.utils.FileUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.ResourceUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.TagUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.view.StatusBarHelper;
import cn.zaldemex.p.view.uplodadimg.ImageUploadHelper;
import cn.zaldemex.p.view.uplodadimg.NineBox;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import rx.Subscription;

/**
 * 评论输入页
 */
public class AllCommentActivity extends BaseLoadActivity<ActivityAllCommentBinding> {

    //应用场景
    private String fromType = "";
    //更新评论时的来源类型
    private String originType = "";
    //评分
    private Integer sorce = null;
    //评论内容
    private String content = null;
    //是否更新评论
    private boolean isUpdateComment;
    //当前评分对应的tags
    private List<CommentTagsBean> tagList;
    //父评论id
    private Integer comment_pid;
    //产品别名
    private String goodsAlias;
    //产品规格
    private String goodsSpecs;

    /**
     * Read from the "systime" extra, 0 when absent; it is used only in the ShareCommentBean posted
     * after a product comment.
     */
    private long systime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        setImmersionBarDarkFont();
        showContent();
        // Intent data has to be read before initView, because initView decides from isSlip,
        // fromType and originType whether the rating bar is editable and how the share toggle
        // starts.
        initIntentData();
        initView();
        setupImagePicker();
        setupStatusBar();
    }

    private void initIntentData() {
        // The "isUpdateComment" extra picks the mode; logBean is kept for every AliyunLogger call
        // made from this screen.
        isUpdateComment = getIntent().getBooleanExtra("isUpdateComment", false);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        if (isUpdateComment) {
            loadUpdateData();
        }else {
            readCreateIntent();
        }
    }

    private void setupStatusBar() {
        // StatusBarHelper is applied only on API level 19 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.from(this).init();
        }
    }

    private void loadUpdateData() {
        setTitle("更新评论");
        // In update mode id holds the comment id from "updateId", so the draft keys and share
        // payloads built from id use that value too.
        id = getIntent().getIntExtra("updateId", 0);
        updateImage = getIntent().getStringExtra("updateProductImage");
        originType = getIntent().getStringExtra("updateFromType");
        updateTitle = getIntent().getStringExtra("updateTitle");
        updateAlias = getIntent().getStringExtra("updateAlias");
        updateSpecs = getIntent().getStringExtra("updateSpecs");
        // "goods" gets its own title; other update kinds keep the one set just above.
        if ("goods".equals(originType)) {
            setTitle("更新点评");
        }
        // This is the only place commentPresenter is assigned, so submitUpdate depends on update
        // mode having run this method.
        commentPresenter = new CommentPresenter(originType);
        showLoading();
        commentPresenter.loadComment(String.valueOf(id), new ObtainCallback() {
            @Override
            public void onSuccess(ObtainCommentBean obtainCommentBean) {
                hideLoading();
                ObtainCommentBean.ResultBean resultBeanX = obtainCommentBean.getResult();
                LogUtils.d(obtainCommentBean.toString());
                // The id returned by the server becomes the id sent with the update request.
                commentId = String.valueOf(resultBeanX.getId());
                // The watcher is attached before setText so the prefilled text immediately updates
                // the word tip and the submit button state.
                contentBinding.etContent.addTextChangedListener(contentWatcher);
                if (!TextUtils.isEmpty(resultBeanX.getContent())) {
                    contentBinding.etContent.setText(resultBeanX.getContent());
                    // Places the cursor after the loaded text.
                    contentBinding.etContent.setSelection(resultBeanX.getContent().length());
                }
                List<String> imgLists = resultBeanX.getImages();
                if (imgLists != null && imgLists.size() > 0) {
                    // Loaded images go into the nine box, and collectImageUrls reads them back
                    // from there at submit time.
                    contentBinding.nineBox.addImageUrls(imgLists);
                }
                applyUpdateData(originType, resultBeanX);
            }

            @Override
            public void onFailure() {
                hideLoading();
                // Without a loaded comment, the id from the intent is used as the comment id.
                commentId = String.valueOf(id);
                // With a null result, the goods and health_products branch of applyUpdateData
                // shows nothing, so the product layout keeps its defaults.
                applyUpdateData(originType, null);
            }

            @Override
            public void onSubscribe(Subscription s) {
                // The request subscription goes to addSubscription, the same as every request
                // started in this class.
                addSubscription(s);
            }
        });
    }

    private void setupImagePicker() {
        // Tapping the add cell opens the picker; the picked result comes back in onActivityResult,
        // which hands it to the helper with this same nine box.
        contentBinding.nineBox.setListener(new NineBox.OnAddListener() {
            @Override
            public void onAddClick() {
                ImageUploadHelper.pickImage(AllCommentActivity.this, contentBinding.nineBox);
            }
        });
        contentBinding.nineBox.setMaxPicNum(3);
    }

    /**
     * Reads the create-mode extras and finishes the form setup through setupByFromType.
     */
    private void readCreateIntent() {
        id = getIntent().getIntExtra("id", 0);
        fromType = getIntent().getStringExtra("fromType");
        imageUrl = getIntent().getStringExtra("imageUrl");
        title = getIntent().getStringExtra("title");
        //获取mid
        mid = getIntent().getStringExtra("mid");
        //获取评分
        grade = getIntent().getIntExtra("grade", 0);
        //判断是否滑动
        isSlip = getIntent().getBooleanExtra("isSlip", true);
        // The parent id arrives as a string. For example, "12" becomes 12, while null, "" or "abc"
        // fail to parse and become -1, which the check below turns into null.
        String pidExtra = getIntent().getStringExtra("comment_pid");
        try {
            comment_pid = Integer.valueOf(pidExtra);
        } catch (NumberFormatException e) {
            comment_pid = -1;
        }
        // The key is spelled "goodsAlisa", and the launchers write it with the same spelling.
        goodsAlias = getIntent().getStringExtra("goodsAlisa");
        goodsSpecs = getIntent().getStringExtra("goodsSpecs");
        systime = getIntent().getLongExtra("systime", 0L);
        // -1 表示没有父评论
        if (comment_pid == -1) {
            comment_pid = null;
        }
        // Attached before setupByFromType so that text restored from a draft passes through the
        // watcher.
        contentBinding.etContent.addTextChangedListener(contentWatcher);
        // A null kind becomes "" because switching on a null String throws, and several methods
        // call fromType.equals directly.
        if (fromType == null) {
            fromType = "";
        }
        setupByFromType();
    }

    /**
     * Sets the title, hint and share text for each kind. Only goods and health_products show the
     * product block, rating text, tags and a restored draft; the other kinds show a text title
     * instead.
     */
    private void setupByFromType() {
        switch (fromType) {
            case "goods":
            case "health_products":
                setTitle("产品点评");
                contentBinding.productLayout.setVisibility(View.VISIBLE);
                contentBinding.tvWordTip.setText("不能少于20字哦");
                // The image style suffix is appended to the URL before loading.
                ImageLoader.loadImageWithType(contentBinding.ivProduct, imageUrl + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                contentBinding.tvProductName.setText(title);
                contentBinding.tvAlias.setText(goodsAlias);
                if ("health_products".equals(fromType)) { //保健品隐藏规格
                    contentBinding.tvSpecs.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(goodsSpecs)) {
                        contentBinding.tvSpecs.setText(String.format("规格:%s", goodsSpecs));
                    }
                }
                // The grade passed by the caller seeds the rating, score text and tags.
                // restoreDraft runs afterwards, so a saved draft score overrides it.
                contentBinding.ratingBar.setRating(grade);
                contentBinding.tvTitle.setVisibility(View.GONE);
                contentBinding.etContent.setHint("优质的内容能让更多修宝看到，乱发广告会被拉进小黑屋哟~");
                contentBinding.tvShareTip.setText("将你的产品评论分享到朋友圈、微博吧");
                updateScoreText(grade);
                refreshTags(grade);
                restoreDraft();
                break;
            case "feedback":
                setTitle("用户反馈");
                contentBinding.productLayout.setVisibility(View.GONE);
                contentBinding.tvTitle.setVisibility(View.GONE);
                contentBinding.etContent.setHint("能在评论区留下足迹的人都不简单！");
                break;
            case "user_part_lists":
                //心得
                showTitleText(title);
                setTitle("心得评论");
                contentBinding.etContent.setHint("你走心的评论才是po主最大的动力~");
                contentBinding.tvShareTip.setText("将心得分享到微信朋友圈");
                break;
            case "lists":
                //清单
                showTitleText(title);
                setTitle("清单评论");
                contentBinding.etContent.setHint("能在评论区留下足迹的人都不简单！");
                contentBinding.tvShareTip.setText("将清单分享到微信朋友圈");
                break;
            case "find":
                //文章
                showTitleText(title);
                setTitle("文章评论");
                contentBinding.etContent.setHint("能在评论区留下足迹的人都不简单！");
                contentBinding.tvShareTip.setText("将文章分享到微信朋友圈");
                break;
            case "article":
                //文章
                showTitleText(title);
                setTitle("文章评论");
                contentBinding.etContent.setHint("能在评论区留下足迹的人都不简单！");
                contentBinding.tvShareTip.setText("将文章分享到微信朋友圈");
                break;
            case "composition":
                //成分
                showTitleText(title);
                setTitle("成分评论");
                contentBinding.etContent.setHint("来说说看，看的懂成分是一种怎样的体验？");
                contentBinding.tvShareTip.setText("将成分分享到微信朋友圈");
                break;
            case "apply_goods":
            case "apply_goods2":
                //福利社
                showTitleText(title);
                setTitle("福利评论");
                contentBinding.etContent.setHint("能在评论区留下足迹的人都不简单！");
                contentBinding.tvShareTip.setText("将福利分享到微信朋友圈");
                break;
            // The apply-reason kind is sent as "apply_goods" with applyReasonFlag 1, so every
            // later check on fromType sees "apply_goods".
            case "apply_goods_reason":
                //福利社申请理由
                //是否是福利社申请理由标志
                fromType = "apply_goods";
                applyReasonFlag = 1;
                showTitleText(title);
                setTitle("申请理由");
                contentBinding.etContent.setHint("您已经申请成功，申请理由是我们筛选用户的重要依据哦~");
                contentBinding.tvShareTip.setText("将福利分享到微信朋友圈");
                break;
        }
        // Runs after the switch, so the apply-reason kind is tracked under its rewritten value
        // "apply_goods".
        trackEditPage(fromType);
    }

    /**
     * Tags of the comment loaded in update mode. They are preselected once in setTagAdapter and
     * used as the fallback tags in submitUpdate when the user selects none.
     */
    private List<ObtainCommentBean.ResultBean.TagsBean> serverTags;

    /**
     * Fills the form from a loaded comment. The product kinds need a non-null result; the other
     * listed kinds only need the stored title. Kinds not listed here keep the layout defaults.
     */
    private void applyUpdateData(String originType, ObtainCommentBean.ResultBean resultBeanX) {
        switch (originType) {
            case "goods":
            case "health_products":
                if (resultBeanX != null) {
                    serverTags = resultBeanX.getTags();
                    contentBinding.productLayout.setVisibility(View.VISIBLE);
                    contentBinding.tvTitle.setVisibility(View.GONE);
                    contentBinding.tvWordTip.setVisibility(View.VISIBLE);
                    contentBinding.etContent.setHint("优质的内容能让更多修宝看到，乱发广告会被拉进小黑屋哟~");
                    contentBinding.tvShareTip.setText("将你的产品评论分享到朋友圈、微博吧");
                    contentBinding.tvProductName.setText(updateTitle);
                    contentBinding.tvAlias.setText(updateAlias);
                    if ("health_products".equals(originType)) { //保健品隐藏规格
                        contentBinding.tvSpecs.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(updateSpecs)) {
                            contentBinding.tvSpecs.setText(String.format("规格:%s", updateSpecs));
                        }
                    }
                    // The score is read as a float and cast to int for the text and the tags. A
                    // stored 4.5, for example, shows 4.5 stars but uses score 4.
                    float rating = resultBeanX.getScore();
                    ImageLoader.loadImageWithType(contentBinding.ivProduct, updateImage + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                    contentBinding.ratingBar.setRating(rating);
                    int score = (int) rating;
                    updateScoreText(score);
                    refreshTags(score);
                }
                break;
            case "user_part_lists":
                //心得
                showTitleText(updateTitle);
                contentBinding.etContent.setHint("你走心的评论才是po主最大的动力~");
                contentBinding.tvShareTip.setText("将心得分享到微信朋友圈");
                break;
            case "article":
                //文章
                showTitleText(updateTitle);
                contentBinding.etContent.setHint("能在评论区留下足迹的人都不简单！");
                contentBinding.tvShareTip.setText("将文章分享到微信朋友圈");
                break;
            case "composition":
                //成分
                showTitleText(updateTitle);
                contentBinding.etContent.setHint("来说说看，看的懂成分是一种怎样的体验？");
                contentBinding.tvShareTip.setText("将成分分享到微信朋友圈");
                break;
        }
        trackEditPage(originType);
    }

    /**
     * Rebuilt at every submit from the positions selected in the flow layout.
     */
    private ArrayList<CommentTagsBean> selectedTags = new ArrayList<>();

    /**
     * 刷新tag数据
     *
     * @param score
     */
    private void refreshTags(int score) {
        // Called on every rating change as well as at setup, so the tag list follows the score; a
        // null or empty list hides the tag area.
        tagList = TagUtils.getTagsByScore(score);
        if (tagList != null && tagList.size() > 0) {
            contentBinding.tagFlowLayout.setVisibility(View.VISIBLE);
            setTagAdapter(tagList);
        } else {
            contentBinding.tagFlowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes sure the server tags are preselected only the first time the adapter is built in
     * update mode; later rating changes rebuild the adapter without them.
     */
    private boolean tagsRestored = false;

    /**
     * Builds a flow-layout adapter with one inflated TextView per tag, and in update mode marks
     * the tags that the loaded comment already had.
     */
    private void setTagAdapter(List<CommentTagsBean> tagList) {
        TagAdapter mAdapter = new TagAdapter<CommentTagsBean>(tagList) {

            @Override
            public View getView(FlowLayout parent, int position,
                                         CommentTagsBean bean) {
                TextView tv = (TextView) View.inflate(
                        AllCommentActivity.this, R.layout.layout_choose_tag_skin, null);
                tv.setText(bean.getTitle());
                return tv;
            }
        };
        contentBinding.tagFlowLayout.setAdapter(mAdapter);
        if (isUpdateComment) { //更新情况下
            if (!tagsRestored) { //仅首次恢复服务端已选tag
                if (serverTags != null && serverTags.size() > 0) {
                    // Each server tag is matched by id to its position in the current tag list.
                    // For example, server tag id 7 against list ids [3, 7, 9] selects position 1.
                    Set<Integer> initSet = contentBinding.tagFlowLayout.getSelectedList();
                    for (ObtainCommentBean.ResultBean.TagsBean tagsBean : serverTags) {
                        for (int j = 0; j < tagList.size(); j++) {
                            CommentTagsBean commentTagsBean = tagList.get(j);
                            if (tagsBean.getId() == commentTagsBean.getId()) {
                                initSet.add(j);
                            }
                        }
                    }
                    // The selection is applied 300 ms later. getAdapter is called at that moment,
                    // so it acts on the adapter set just above.
                    contentBinding.tagFlowLayout.postDelayed(() -> contentBinding.tagFlowLayout.getAdapter().setSelectedList(initSet), 300);
                    // Set only when server tags existed, so a comment with no tags is checked
                    // again on the next rebuild.
                    tagsRestored = true;
                }
            }
        }
    }

    /**
     * Create-mode extras. imageUrl and title also feed the share event, and mid goes into the
     * analytics parameters and the product share.
     */
    private String imageUrl;
    private String title;
    private String mid;
    private int grade;
    /**
     * Defaults to true, which update mode keeps because it never reads "isSlip", so the rating bar
     * stays editable there.
     */
    private boolean isSlip = true;

    /**
     * Swaps the product block for a plain title line; sendShareEvent falls back to this line's
     * text when no title is set.
     */
    private void showTitleText(String title) {
        contentBinding.productLayout.setVisibility(View.GONE);
        contentBinding.tvTitle.setVisibility(View.VISIBLE);
        contentBinding.tvTitle.setText(title);
    }

    /**
     * Wires the rating bar, the submit area and the share toggle. The submit area keeps
     * clickListener at all times, so validation in the listener still runs even while the watcher
     * has disabled tv_submit.
     */
    private void initView() {
        //判断是否可以滑动
        if (isSlip) {
            //允许滑动
            contentBinding.ratingBar.setIsIndicator(false);
            contentBinding.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    contentBinding.ratingBar.setRating(rating);
                    // Fractions are dropped; a rating of 3.5, for example, gives score 3 for the
                    // tags and the text.
                    int score = (int) rating;
                    refreshTags(score);
                    updateScoreText(score);
                }
            });
        } else {
            //禁止滑动
            contentBinding.ratingBar.setIsIndicator(true);
        }
        //设置提交button的点击事件
        contentBinding.submitLayout.setOnClickListener(clickListener);
        // Goods comments start with sharing switched on, in both create and update mode.
        if ("goods".equals(fromType)) { //产品默认勾选并可勾选
            isShare = true;
            contentBinding.shareCheckMark.setVisibility(View.VISIBLE);
            contentBinding.shareCheckBox.setSelected(true);
        }
        if ("goods".equals(originType)) { //产品默认勾选
            isShare = true;
            contentBinding.shareCheckMark.setVisibility(View.VISIBLE);
            contentBinding.shareCheckBox.setSelected(true);
        }
        // Health products hide the share option and force sharing off; other kinds start with
        // isShare false until the user toggles it.
        if ("health_products".equals(fromType)) { //保健品无勾选
            contentBinding.shareLayout.setVisibility(View.GONE);
            isShare = false;
        }
        if ("health_products".equals(originType)) { //保健品无勾选
            contentBinding.shareLayout.setVisibility(View.GONE);
            isShare = false;
        }
        contentBinding.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShare) {
                    isShare = false;
                    contentBinding.shareCheckMark.setVisibility(View.INVISIBLE);
                    contentBinding.shareCheckBox.setSelected(false);
                } else {
                    isShare = true;
                    contentBinding.shareCheckMark.setVisibility(View.VISIBLE);
                    contentBinding.shareCheckBox.setSelected(true);
                }
                // The click is logged with select_type 1 when sharing was switched on and 2 when
                // it was switched off.
                AliyunLogger.logClick(secondLogBean, logBean, "20190610_329",
                        new AliParBean().setE_key("edit_goods_friend_btn").setSelect_type(isShare ? 1 : 2));
            }
        });
    }

    /**
     * Scores 1 to 5 each get their own prompt, and any other value gets the "tap to rate" prompt.
     * The colour is the score colour for any score above 0 and the hint colour otherwise, so 0
     * shows the prompt in hint colour.
     */
    private void updateScoreText(int score) {
        // 根据评分给对应的文字提示显示
        switch (score) {
            case 1:
                contentBinding.tvScoreTip.setText("非常不满意，各方面都差");
                break;
            case 2:
                contentBinding.tvScoreTip.setText("不满意，感觉不舒服");
                break;
            case 3:
                contentBinding.tvScoreTip.setText("一般般，感觉还可以");
                break;
            case 4:
                contentBinding.tvScoreTip.setText("比较满意，用起来蛮舒服的");
                break;
            case 5:
                contentBinding.tvScoreTip.setText("相当满意，无可挑剔");
                break;
            default:
                contentBinding.tvScoreTip.setText("点击评分");
                break;
        }
        if (score > 0) {
            contentBinding.tvScoreTip.setTextColor(ResourceUtils.getColor(R.color.color_yellow_score));
        } else {
            contentBinding.tvScoreTip.setTextColor(ResourceUtils.getColor(R.color.txt_hint));
        }
    }

    private CommentPresenter commentPresenter;
    /**
     * Comment id sent with an update: the server's id when loading succeeded, otherwise the
     * "updateId" extra.
     */
    private String commentId;

    /**
     * 更新评论 提交
     */
    private void submitUpdate() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!contentBinding.nineBox.allUploaded()) {
                ToastUtils.showShortToast("图片正在上传中，请稍后");
                return;
            }
            collectImageUrls();
            String tags = null;
            showLoading();
            // A fresh list on each attempt keeps repeated taps from piling up tags.
            selectedTags = new ArrayList<>();
            if ("goods".equals(originType)) {
                //产品
                Set<Integer> selectedList = contentBinding.tagFlowLayout.getSelectedList();
                if (tagList != null && selectedList != null && selectedList.size() > 0) {
                    for (Integer integer : selectedList) {
                        // Selected values are positions in tagList, the list the current adapter
                        // was built from.
                        selectedTags.add(tagList.get(integer));
                    }
                }
                if (selectedTags.size() > 0) {
                    tags = selectedTags.toString();
                } else if (serverTags != null && serverTags.size() > 0) {
                    tags = serverTags.toString();
                }
                // The cast drops fractions, the same as in the rating listener.
                sorce = (int) contentBinding.ratingBar.getRating();
            } else if ("health_products".equals(originType)) {
                //保健品
                Set<Integer> selectedList = contentBinding.tagFlowLayout.getSelectedList();
                if (tagList != null && selectedList != null && selectedList.size() > 0) {
                    for (Integer integer : selectedList) {
                        selectedTags.add(tagList.get(integer));
                    }
                }
                if (selectedTags.size() > 0) {
                    tags = selectedTags.toString();
                } else if (serverTags != null && serverTags.size() > 0) {
                    tags = serverTags.toString();
                }
                sorce = (int) contentBinding.ratingBar.getRating();
            }
            if (TextUtils.isEmpty(imageUrls)) {
                // The update always sends a non-null image string, "" when there are no images,
                // whereas create may send null.
                imageUrls = "";
            }
            commentPresenter.updateComment(commentId, content, imageUrls, sorce, tags, new SubmitCallback() {
                @Override
                public void onSuccess(SendCommentBean sendCommentBean) {
                    hideLoading();
                    ToastUtils.showShortToast("更新成功");
                    if ("composition".equals(originType)) {
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610_346",
                                new AliParBean().setE_key("edit_ingredient_release_btn"), "composition_detail",
                                new AliParBean().setIngredientmid(mid).setIngredientid(id));
                    } else if ("article".equals(originType)) {
                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610_347",
                                new AliParBean().setE_key("edit_article_comment_btn"), "article_detail",
                                new AliParBean().setArticleid(id).setArticlemid(mid));
                    } else if ("apply_goods".equals(originType) || "apply_goods2".equals(originType)) {
                        AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610_348",
                                new AliParBean().setE_key("edit_article_apply_btn"));
                    }
                    // Passing update true lets the event through for every kind, not only
                    // products.
                    postRxComment(sendCommentBean, true, true);
                    // This local commentId hides the field and holds the id returned by the
                    // server, or 0 when the result is missing, which skips the product share.
                    int commentId = 0;
                    if (sendCommentBean.getResult() != null) {
                        commentId = sendCommentBean.getResult().getId();
                    }
                    // Passes works false, so no second comment post and no refresh event follow
                    // the share step.
                    shareAfterSubmit(originType, commentId, false, sendCommentBean);
                    clearDraftPrefs();
                    finish();
                    RxBus.getInstance().post(28, new RxBusBaseMessage());
                }

                @Override
                public void onFailure() {
                    // On failure the form stays open with its content for another try.
                    hideLoading();
                }

                @Override
                public void onSubscribe(Subscription s) {
                    addSubscription(s);
                }
            });
        } else {
            ToastUtils.showShortToast("网络连接失败");
        }
    }

    /**
     * Joins the uploaded URLs with commas, e.g. ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg". A null
     * or empty list clears imageUrls.
     */
    private void collectImageUrls() {
        List<String> imageUrls1 = contentBinding.nineBox.getImageUrls();
        if (imageUrls1 != null && imageUrls1.size() > 0) {
            for (int i = 0; i < imageUrls1.size(); i++) {
                if (i == 0) {
                    imageUrls = imageUrls1.get(i);
                } else {//之后的图片用逗号分隔
                    imageUrls = imageUrls + "," + imageUrls1.get(i);
                }
            }
        } else {
            // With no images the field becomes null, and the isEmpty checks in the callers then
            // treat it as nothing to save or send.
            imageUrls = null;
        }
    }

    /**
     * 评论提交
     */
    private void submitNewComment() {
        collectImageUrls();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToast("网络连接失败");
            if ("goods".equals(fromType)) {
                //无网络时保存草稿
                postRxComment(null, false, false);
                finish();
            } else if ("health_products".equals(fromType)) {
                //无网络时保存草稿
                postRxComment(null, false, false);
                finish();
            }
            return;
        }
        LogUtils.d("------imageUpUrls:" + imageUrls);
        // The upload check comes after the offline branch, so it only blocks an actual send.
        if (!contentBinding.nineBox.allUploaded()) {
            ToastUtils.showShortToast("图片正在上传中，请稍后");
            return;
        }
        String tags = null;
        selectedTags = new ArrayList<>();
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading();
            // Tags come only from the current selection; unlike an update there is no server
            // fallback, so tags stays null when nothing is selected.
            Set<Integer> selectedList = contentBinding.tagFlowLayout.getSelectedList();
            if (tagList != null && selectedList != null && selectedList.size() > 0) {
                for (Integer integer : selectedList) {
                    selectedTags.add(tagList.get(integer));
                }
            }
            if (selectedTags.size() > 0) {
                tags = selectedTags.toString();
            }
            LogUtils.d("yzh----tags:" + tags);
            // sorce is null for kinds whose click path never sets it, imageUrls is null without
            // images, comment_pid is null without a parent, and applyReasonFlag is 1 only for an
            // apply reason. The request runs on the io scheduler and results arrive on the main
            // thread.
            addSubscription(ApiClient.getApiService().sendComment(fromType, id, content, sorce, imageUrls, comment_pid, tags, applyReasonFlag)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber() {
                        @Override
                        public void onNext(Object model) {
                            SendCommentBean baseBean = (SendCommentBean) model;
                            handleResponse(baseBean);
                        }

                        @Override
                        public void onCompleted() {
                            // Loading is hidden here as well, because handleResponse only hides it
                            // implicitly by finishing, and only on success.
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed send is handled like the offline case: the product kinds
                            // are kept as a draft and the page closes, while other kinds simply
                            // stay open.
                            hideLoading();
                            if ("goods".equals(fromType)) {
                                postRxComment(null, false, false);
                                finish();
                            } else if ("health_products".equals(fromType)) {
                                postRxComment(null, false, false);
                                finish();
                            }
                        }

                        // ret 0 means success. Any other value shows the server message for two
                        // seconds and leaves the form open. A null body does nothing beyond the
                        // loading state cleared in onCompleted.
                        public void handleResponse(SendCommentBean baseBean) {
                            if (baseBean != null) {
                                int ret = baseBean.getRet();
                                if (ret == 0) {
                                    if ("goods".equals(fromType) || "health_products".equals(fromType)) {
                                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610_314",
                                                new AliParBean().setE_key("edit_goods_comment_ok"), "goods_detail",
                                                new AliParBean().setGoodsmid(mid));
                                    } else if ("composition".equals(fromType)) {
                                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610_346",
                                                new AliParBean().setE_key("edit_ingredient_release_btn"), "composition_detail",
                                                new AliParBean().setIngredientmid(mid).setIngredientid(id));
                                    } else if ("article".equals(fromType)) {
                                        AliyunLogger.logEvent(secondLogBean, logBean, "20190610_347",
                                                new AliParBean().setE_key("edit_article_comment_btn"), "article_detail",
                                                new AliParBean().setArticleid(id).setArticlemid(mid));
                                    } else if ("apply_goods".equals(fromType) || "apply_goods2".equals(fromType)) {
                                        AliyunLogger.logClickEvent(secondLogBean, logBean, "20190610_348",
                                                new AliParBean().setE_key("edit_article_apply_btn"));
                                    }
                                    ToastUtils.showToastWithDuration(AllCommentActivity.this, "发布成功", 1000, 0);
                                    int commentId = 0;
                                    if (baseBean.getResult() != null) {
                                        commentId = baseBean.getResult().getId();
                                    }
                                    // works true makes shareAfterSubmit also post the comment for
                                    // the product kinds, and post a refresh event for other kinds
                                    // when sharing is off.
                                    shareAfterSubmit(fromType, commentId, true, baseBean);
                                    clearDraftPrefs(); //清除保存的草稿
                                    RxBus.getInstance().post(52, new Object());
                                    finish();
                                } else {
                                    ToastUtils.showToastWithDuration(AllCommentActivity.this, baseBean.getMsg(), 2000, 0);
                                }
                            }

                        }
                    }));
        }
    }

    /**
     * Posts a comment event on RxBus code 18, only for the product kinds or for any update. It
     * sends either the server result, with local user info added when missing, or a placeholder
     * built from the form. cache becomes the success flag, and a false cache also saves the form
     * as a draft.
     */
    private void postRxComment(SendCommentBean sendCommentBean, boolean cache, boolean update) {
        if ("goods".equals(fromType) || "health_products".equals(fromType) || update) {
            RxSendCommentBean commentBean = new RxSendCommentBean();
            if (sendCommentBean != null && sendCommentBean.getResult() != null) {
                CommentHotListBean resultX = sendCommentBean.getResult();
                // The local profile supplies the author name, avatar and skin results, so a list
                // showing the new comment can display its author.
                if (resultX.getUserInfo() == null) {
                    UserInfo userInfo = UserUtils.getUserInfo();
                    if (userInfo != null) {
                        CommentHotListBean.UserInfoBean userInfoBean = new CommentHotListBean.UserInfoBean();
                        userInfoBean.setNickname(userInfo.getNickname());
                        userInfoBean.setHeadimgurl(userInfo.getHeadimgurl());
                        resultX.setSkinResults(userInfo.getSkinResults());
                        resultX.setUserInfo(userInfoBean);
                    }
                }
                resultX.setSendId(id);
                resultX.setSendComment_pid(comment_pid);
                resultX.setSuccess(cache);
                resultX.setFromType(fromType);
                // Both shapes are marked as cached data; the placeholder below is never marked as
                // an update.
                resultX.setCacheData(true);
                resultX.setUpdateComment(update);
                commentBean.setCommentHotListBean(resultX);
            } else {
                //组装假数据
                CommentHotListBean hotListBean = new CommentHotListBean();
                hotListBean.setSendId(id);
                hotListBean.setSendComment_pid(comment_pid);
                hotListBean.setSuccess(cache);
                hotListBean.setFromType(fromType);
                hotListBean.setCacheData(true);
                hotListBean.setUpdateComment(false);
                hotListBean.setContent(content);
                // The update stamp is in whole seconds since the epoch.
                hotListBean.setUpdateStamp(System.currentTimeMillis() / 1000);
                if (sorce != null) {
                    hotListBean.setScore(sorce);
                }
                List<String> imgs = new ArrayList<>();
                // A comma-joined string is split back into a list: "a.jpg,b.jpg" gives [a.jpg,
                // b.jpg], and a single "a.jpg" gives [a.jpg].
                if (imageUrls != null && !TextUtils.isEmpty(imageUrls)) {
                    if (imageUrls.contains(",")) {
                        String[] strings = imageUrls.split(",");
                        if (strings.length > 0) {
                            Collections.addAll(imgs, strings);
                        }
                    } else {
                        imgs.add(imageUrls);
                    }
                }
                hotListBean.setImagesSrc(imgs);
                UserInfo userInfo = UserUtils.getUserInfo();
                if (userInfo != null) {
                    CommentHotListBean.UserInfoBean userInfoBean = new CommentHotListBean.UserInfoBean();
                    userInfoBean.setNickname(userInfo.getNickname());
                    userInfoBean.setHeadimgurl(userInfo.getHeadimgurl());
                    hotListBean.setSkinResults(userInfo.getSkinResults());
                    hotListBean.setUserInfo(userInfoBean);
                }
                commentBean.setCommentHotListBean(hotListBean);
            }
            // Only the failure paths save a draft. Each part is written only when it is non-empty,
            // so an empty part leaves any earlier saved value for that key in place.
            if (!cache) {
                //缓存操作
                int tempScore = (int) contentBinding.ratingBar.getRating();
                String tempContent = contentBinding.etContent.getText().toString().trim();
                if (tempScore != 0) {
                    SpUtils.putInt(AppConstants.SCORE_KEY + id, tempScore);
                }
                if (!TextUtils.isEmpty(imageUrls)) {
                    SpUtils.putString(AppConstants.IMAGES_KEY + id, imageUrls);
                }
                if (!TextUtils.isEmpty(tempContent)) {
                    SpUtils.putString(AppConstants.CONTENT_KEY + id, tempContent);
                }
                Set<Integer> selectedList = contentBinding.tagFlowLayout.getSelectedList();
                if (selectedList != null && selectedList.size() != 0) {
                    List<Integer> list = new ArrayList<>(selectedList);
                    // Tags are saved as positions in the current tag list, and restoreDraft
                    // selects the same positions again.
                    SpUtils.putList(AppConstants.TAGS_KEY + id, list);
                }
            }
            // originType is non-empty only in update mode, so the event is labelled with the kind
            // that was actually edited.
            if (!TextUtils.isEmpty(originType)) {
                commentBean.setFromType(originType);
            } else {
                commentBean.setFromType(fromType);
            }
            RxBus.getInstance().post(18, commentBean);
        }
    }

    /**
     * Removes each of the four draft keys for this id that currently holds a value; for id 42 the
     * keys are the four prefixes followed by "42".
     */
    private void clearDraftPrefs() {
        int tempScore = SpUtils.getInt(AppConstants.SCORE_KEY + id, 0);
        String tempImages = SpUtils.getString(AppConstants.IMAGES_KEY + id, "");
        String tempContent = SpUtils.getString(AppConstants.CONTENT_KEY + id, "");
        List<Integer> tempTags = SpUtils.getIntList(AppConstants.TAGS_KEY + id);
        if (tempScore > 0) {
            SpUtils.remove(AppConstants.SCORE_KEY + id);
        }
        if (!TextUtils.isEmpty(tempImages)) {
            SpUtils.remove(AppConstants.IMAGES_KEY + id);
        }
        if (!TextUtils.isEmpty(tempContent)) {
            SpUtils.remove(AppConstants.CONTENT_KEY + id);
        }
        if (tempTags != null) {
            SpUtils.remove(AppConstants.TAGS_KEY + id);
        }
    }

    /**
     * Null except when the page was opened as an apply reason, when it is 1. It is sent with the
     * create request and checked by onResume and onPause.
     */
    private Integer applyReasonFlag = null;

    /**
     * The fromType parameter hides the field, and updates pass originType here. For the product
     * kinds, a non-zero comment id with sharing on posts a ShareCommentBean on code 22. Other
     * kinds with sharing on post a share event on code 9, and with sharing off a create posts a
     * refresh on code 9.
     */
    private void shareAfterSubmit(String fromType, int commentId, boolean works, SendCommentBean sendCommentBean) {
        if ("goods".equals(fromType) || "health_products".equals(fromType)) {
            if (commentId != 0) {
                //点评
                if (isShare) {
                    ShareCommentBean event = new ShareCommentBean();
                    // The share carries the star rating, the trimmed text, the new comment id, mid
                    // and systime.
                    event.setGrade(contentBinding.ratingBar.getRating());
                    event.setCommentContent(content);
                    event.setCommentId(commentId);
                    event.setShareProductId(mid);
                    event.setSystime(systime);
                    RxBus.getInstance().post(22, event);
                }
            }
            // Only the create path posts the comment from here; the update path has already done
            // so.
            if (works) {
                postRxComment(sendCommentBean, true, false);
            }
        } else {
            if (isShare) {
                // First maps the kind to an internal type; "find", "feedback" and any other kind
                // fall to -1, so nothing is posted for them.
                int type = 0;
                switch (fromType) {
                    case "user_part_lists":
                        //心得
                        type = 0;
                        break;
                    case "lists":
                        //清单
                        type = 1;
                        break;
                    case "article":
                        //文章
                        type = 2;
                        break;
                    case "composition":
                        //成分
                        type = 3;
                        break;
                    case "apply_goods":
                        //福利社
                        type = 4;
                        break;
                    case "apply_goods_reason":
                        //福利社申请理由
                        type = 5;
                        break;
                    default:
                        type = -1;
                        break;
                }
                // Each type sends its own typeText (user_part_lists 5, lists 4, article 3,
                // composition 2, apply goods 6) together with the thumbnail, URL and title.
                switch (type) {
                    case 0:
                        //心得
                        sendShareEvent(5, imageUrl, "https://m.share.example/app_share/topic_info?id=" + id, this.title, id, works);
                        break;
                    case 1:
                        //清单
                        sendShareEvent(4, imageUrl, "https://m.share.example/app_share/lists/" + id, this.title, id, works);
                        break;
                    case 2:
                        //文章
                        sendShareEvent(3, imageUrl, AppConstants.getTopicShareUrl(id), this.title, id, works);
                        break;
                    case 3:
                        //成分
                        sendShareEvent(2, "https://img0.share.example/public/images/mxlogo.png", AppConstants.ingredientShareUrl(mid), this.title, id, works);
                        break;
                    // Types 4 and 5 send the same apply-goods payload.
                    case 4:
                    case 5:
                        //福利社
                        sendShareEvent(6, imageUrl, "https://m.share.example/app_share/apply_goods/" + id, this.title, id, works);
                        break;
                }
            } else {
                if (works) {
                    //刷新页面
                    ShareCommentOtherBean shareToCircle = new ShareCommentOtherBean();
                    shareToCircle.setRefresh(true);
                    if (!TextUtils.isEmpty(originType)) {
                        shareToCircle.setFromType(originType);
                    } else {
                        shareToCircle.setFromType(fromType);
                    }
                    RxBus.getInstance().post(9, shareToCircle);
                }
            }
        }
    }

    /**
     * Posts the share event on code 9. A missing title falls back to the displayed title line, and
     * a missing thumbnail falls back to updateImage. Both matter in update mode, where the create
     * extras imageUrl and title are never read. refresh repeats the works flag.
     */
    private void sendShareEvent(int typeText, String thumb, String url, String circleTitle, int shareId, boolean refresh) {
        if (TextUtils.isEmpty(circleTitle)) {
            circleTitle = contentBinding.tvTitle.getText().toString().trim();
        }
        if (TextUtils.isEmpty(thumb)) {
            thumb = updateImage;
        }
        ShareCommentOtherBean shareToCircle = new ShareCommentOtherBean();
        shareToCircle.setTypeText(typeText);
        shareToCircle.setThumb(thumb);
        shareToCircle.setUrl(url);
        shareToCircle.setCircleTitle(circleTitle);
        shareToCircle.setShareId(shareId);
        shareToCircle.setRefresh(refresh);
        if (!TextUtils.isEmpty(originType)) {
            shareToCircle.setFromType(originType);
        } else {
            shareToCircle.setFromType(fromType);
        }
        RxBus.getInstance().post(9, shareToCircle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks are passed on; the helper receives the nine box and the
        // "comment/images" path.
        if (resultCode == RESULT_OK) {
            ImageUploadHelper.handleImageResult(requestCode, resultCode, data, contentBinding.nineBox, "comment/images");
        }
    }

    /**
     * Comma-joined image URLs, or null when there are none. collectImageUrls, restoreDraft, the
     * submit methods and postRxComment all share it.
     */
    private String imageUrls = null;
    private boolean isShare = false;
    /**
     * The target id in create mode and the comment id in update mode. It is also the suffix of
     * every draft key.
     */
    private int id = 0;
    /**
     * 更新评论时的标题
     */
    private String updateTitle = "";
    /**
     * Product image in update mode, and the fallback share thumbnail.
     */
    private String updateImage = "";
    private String updateAlias; //别名
    private String updateSpecs; //规格

    /**
     * Restores a product draft for this id. Saved tag positions are selected 300 ms later, after
     * refreshTags has rebuilt the adapter for the saved score, because the delayed code fetches
     * the adapter when it runs. Any exception is logged so a damaged draft does not stop the page
     * from opening.
     */
    private void restoreDraft() {
        try {
            int tempScore = SpUtils.getInt(AppConstants.SCORE_KEY + id, 0);
            String tempContent = SpUtils.getString(AppConstants.CONTENT_KEY + id, "");
            String tempImages = SpUtils.getString(AppConstants.IMAGES_KEY + id, "");
            List<Integer> tempTags = SpUtils.getIntList(AppConstants.TAGS_KEY + id);
            if (tempTags != null && tempTags.size() != 0) {
                // Saved positions [0, 2], for example, mark the first and third tags.
                Set<Integer> initSet = contentBinding.tagFlowLayout.getSelectedList();
                initSet.addAll(tempTags);
                contentBinding.tagFlowLayout.postDelayed(() -> contentBinding.tagFlowLayout.getAdapter().setSelectedList(initSet), 300);
            }
            if (tempScore > 0) {
                // A saved score is applied after the caller's grade and so replaces it.
                contentBinding.ratingBar.setRating(tempScore);
                updateScoreText(tempScore);
                refreshTags(tempScore);
            }
            if (!TextUtils.isEmpty(tempContent)) {
                // This goes through the watcher attached in readCreateIntent, so the word tip
                // reflects the restored text.
                contentBinding.etContent.setText(tempContent);
                contentBinding.etContent.setSelection(tempContent.length());
            }
            // Sets imageUrls as well; the images also go into the nine box, so collectImageUrls
            // reads them back from there.
            if (!TextUtils.isEmpty(tempImages)) {
                imageUrls = tempImages;
                ArrayList<String> initImages = new ArrayList<>();
                if (imageUrls.contains(",")) {
                    String[] strings = imageUrls.split(",");
                    if (strings.length > 0) {
                        Collections.addAll(initImages, strings);
                    }
                } else {
                    initImages.add(imageUrls);
                }
                contentBinding.nineBox.addImageUrls(initImages);
            }
        } catch (Exception e) {
            LogUtils.d(e.getMessage());
        }
    }

    /**
     * Logs a page view for the goods, health_products, composition, article and apply_goods kinds.
     * Article has no parameters, and other kinds log nothing.
     */
    private void trackEditPage(String type) {
        String pageId = "";
        AliParBean pagePar = null;
        if (type.equals("goods") || type.equals("health_products")) {
            pageId = "edit_goods_comment";
            pagePar = new AliParBean();
            pagePar.setGoodsid("" + id);
            pagePar.setGoodsmid(mid);
        } else if (type.equals("composition")) {
            pageId = "edit_ingredient_comment";
            pagePar = new AliParBean();
            pagePar.setIngredientid(id).setIngredientmid(mid);
        } else if (type.equals("article")) {
            pageId = "edit_article_comment";
        } else if (type.equals("apply_goods")) {
            pageId = "edit_apply_goods_comment";
            pagePar = new AliParBean();
            pagePar.setArticleid(id).setArticlemid(mid);
        }
        if (!TextUtils.isEmpty(pageId)) {
            secondLogBean.setPage_id(pageId).setPage_par(pagePar);
            AliyunLogger.logPageView(secondLogBean, logBean);
        }
    }

    /**
     * Shared by the submit area, tv_submit once the watcher enables it, and the back icon.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        protected void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.submit_layout:
                case R.id.tv_submit: //提交按钮的监听
                    // The trimmed text is kept in the content field because the submit methods,
                    // the placeholder and the product share all read it.
                    content = contentBinding.etContent.getText().toString().trim();
                    // 根据评论的类型进行 相应处理
                    // 产品、保健品处理
                    if ("goods".equals(fromType) || "health_products".equals(fromType) || "goods".equals(originType) || "health_products".equals(originType)) {
                        sorce = (int) contentBinding.ratingBar.getRating();
                        if (sorce == 0) {
                            ToastUtils.showShortToast("请先为该产品评分");
                            return;
                        }
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShortToast("请输入内容");
                            return;
                        }
                        if (content.length() < 20) {
                            ToastUtils.showShortToast("请继续输入内容");
                            return;
                        }
                        //如果已经登录
                        if (AccountUtils.isLoggedIn(AllCommentActivity.this)) {
                            // originType is only set in update mode, so a product kind here means
                            // an update.
                            if (originType.equals("goods") || "health_products".equals(originType)) {
                                //更新
                                submitUpdate();
                            } else {
                                //创建
                                submitNewComment();
                            }
                        }
                    } else {
                        //心得、清单等
                        if (!TextUtils.isEmpty(content)) { //内容不为空才能提交
                            //如果已经登录
                            if (AccountUtils.isLoggedIn(AllCommentActivity.this)) {
                                if (!TextUtils.isEmpty(originType)) {
                                    //更新
                                    submitUpdate();
                                } else {
                                    //创建
                                    submitNewComment();
                                }
                            }
                        } else {
                            //不可以评论的情况
                            ToastUtils.showToastWithDuration(AllCommentActivity.this, "内容不能为空", 1000, 0);
                        }
                    }
                    break;
                case R.id.ib_base_back:
                    // The back icon goes through the same draft handling as the back key.
                    handleBackPressed();
                    break;
            }
        }
    };

    /**
     * When creating a product comment, this blocks while images upload, closes straight away when
     * the form is empty, and otherwise asks whether to save a draft. Every other case, including
     * product updates where fromType is "", asks for confirmation in update mode or simply closes.
     */
    private void handleBackPressed() {
        if (fromType.equals("goods") || "health_products".equals(fromType)) {
            //产品点评
            int tempScore = (int) contentBinding.ratingBar.getRating();
            String tempContent = contentBinding.etContent.getText().toString().trim();
            if (!contentBinding.nineBox.allUploaded()) {
                ToastUtils.showToastWithDuration(AllCommentActivity.this, "图片正在上传中，请稍后", 2000, 0);
                return;
            }
            collectImageUrls();
            // The form counts as empty with no images, a score of 0 and no text; selected tags
            // alone do not trigger the prompt.
            if (TextUtils.isEmpty(imageUrls) && tempScore <= 0 && TextUtils.isEmpty(tempContent)) {
                finish();
            } else {
                DialogUtils.showConfirmDialog(contentBinding.shareCheckMark, "评论未完成，是否保存为草稿?", "保存", "退出", new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Unlike postRxComment, saving here removes the key for every empty part,
                        // so the stored draft matches the form exactly.
                        if (tempScore != 0) {
                            SpUtils.putInt(AppConstants.SCORE_KEY + id, tempScore);
                        } else {
                            SpUtils.remove(AppConstants.SCORE_KEY + id);
                        }
                        if (!TextUtils.isEmpty(imageUrls)) {
                            SpUtils.putString(AppConstants.IMAGES_KEY + id, imageUrls);
                        } else {
                            SpUtils.remove(AppConstants.IMAGES_KEY + id);
                        }
                        if (!TextUtils.isEmpty(tempContent)) {
                            SpUtils.putString(AppConstants.CONTENT_KEY + id, tempContent);
                        } else {
                            SpUtils.remove(AppConstants.CONTENT_KEY + id);
                        }
                        Set<Integer> selectedList = contentBinding.tagFlowLayout.getSelectedList();
                        if (selectedList != null && selectedList.size() != 0) {
                            List<Integer> list = new ArrayList<>();
                            for (Integer integer : selectedList) {
                                list.add(integer);
                            }
                            SpUtils.putList(AppConstants.TAGS_KEY + id, list);
                        } else {
                            SpUtils.remove(AppConstants.TAGS_KEY + id);
                        }
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        // Choosing exit discards the whole draft for this id.
                        SpUtils.remove(AppConstants.SCORE_KEY + id);
                        SpUtils.remove(AppConstants.IMAGES_KEY + id);
                        SpUtils.remove(AppConstants.CONTENT_KEY + id);
                        SpUtils.remove(AppConstants.TAGS_KEY + id);
                        finish();
                    }
                });
            }
        } else {
            if (isUpdateComment) { //更新
                DialogUtils.showConfirmDialog(contentBinding.ratingBar, "提示", "更新评论未完成，确认退出吗",
                        "确认", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            } else {
                //返回关闭当前页面
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /*友盟统计*/
        switch (fromType) {
            case "goods":
                MobclickAgent.onPageStart("产品详情--一级评论编写页");
                StatService.onPageStart(this, "产品详情--一级评论编写页");
                break;
            case "health_products":
                MobclickAgent.onPageStart("保健品详情--一级评论编写页");
                StatService.onPageStart(this, "保健品详情--一级评论编写页");
                break;
            case "user_part_lists":
                MobclickAgent.onPageStart("心得详情--一级评论编写页");
                StatService.onPageStart(this, "心得详情--一级评论编写页");
                break;
            case "lists":
                MobclickAgent.onPageStart("清单详情--一级评论编写页");
                StatService.onPageStart(this, "清单详情--一级评论编写页");
                break;
            case "article":
                MobclickAgent.onPageStart("文章详情--一级评论编写页");
                StatService.onPageStart(this, "文章详情--一级评论编写页");
                break;
            case "composition":
                MobclickAgent.onPageStart("成分详情--一级评论编写页");
                StatService.onPageStart(this, "成分详情--一级评论编写页");
                break;
            case "apply_goods":
            case "apply_goods2":
                // The apply-reason page arrives here as "apply_goods" with the flag set to 1.
                if (applyReasonFlag != null && applyReasonFlag == 1) {
                    MobclickAgent.onPageStart("福利社详情--申请理由页");
                    StatService.onPageStart(this, "福利社详情--申请理由页");
                } else {
                    MobclickAgent.onPageStart("福利社详情--一级评论编写页");
                    StatService.onPageStart(this, "福利社详情--一级评论编写页");
                }
                break;
            case "apply_goods_reason":
                MobclickAgent.onPageStart("福利社详情--申请理由页");
                StatService.onPageStart(this, "福利社详情--申请理由页");
                break;
            default:
                MobclickAgent.onPageStart("评论页");
                StatService.onPageStart(this, "评论页");
                break;
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        switch (fromType) {
            case "goods":
                MobclickAgent.onPageEnd("产品详情--一级评论编写页");
                StatService.onPageEnd(this, "产品详情--一级评论编写页");
                break;
            case "health_products":
                MobclickAgent.onPageEnd("保健品详情--一级评论编写页");
                StatService.onPageEnd(this, "保健品详情--一级评论编写页");
                break;
            case "user_part_lists":
                MobclickAgent.onPageEnd("心得详情--一级评论编写页");
                StatService.onPageEnd(this, "心得详情--一级评论编写页");
                break;
            case "lists":
                MobclickAgent.onPageEnd("清单详情--一级评论编写页");
                StatService.onPageEnd(this, "清单详情--一级评论编写页");
                break;
            case "article":
                MobclickAgent.onPageEnd("文章详情--一级评论编写页");
                StatService.onPageEnd(this, "文章详情--一级评论编写页");
                break;
            case "composition":
                MobclickAgent.onPageEnd("成分详情--一级评论编写页");
                StatService.onPageEnd(this, "成分详情--一级评论编写页");
                break;
            case "apply_goods":
            case "apply_goods2":
                if (applyReasonFlag != null && applyReasonFlag == 1) {
                    MobclickAgent.onPageEnd("福利社详情--申请理由页");
                    StatService.onPageEnd(this, "福利社详情--申请理由页");
                } else {
                    MobclickAgent.onPageEnd("福利社详情--一级评论编写页");
                    StatService.onPageEnd(this, "福利社详情--一级评论编写页");
                }
                break;
            case "apply_goods_reason":
                MobclickAgent.onPageEnd("福利社详情--申请理由页");
                StatService.onPageEnd(this, "福利社详情--申请理由页");
                break;
            default:
                MobclickAgent.onPageEnd("评论页");
                StatService.onPageEnd(this, "评论页");
                break;
        }
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed. While images upload it only shows the wait toast,
            // and otherwise the draft logic in handleBackPressed decides.
            if (!contentBinding.nineBox.allUploaded()) {
                ToastUtils.showToastWithDuration(AllCommentActivity.this, "图片正在上传中，请稍后", 2000, 0);
                return true;
            }
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Enables tv_submit only when the text is long enough, and for the product kinds keeps the
     * word tip showing how much is missing.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String textContent = contentBinding.etContent.getText().toString().trim();
            if (fromType.equals("goods") || originType.equals("goods") || fromType.equals("health_products") || originType.equals("health_products")) {
                if (textContent.length() < 20) {
                    //提交按钮置灰，字数不足20字时提示继续输入
                    contentBinding.tvWordTip.setVisibility(View.VISIBLE);
                    if (textContent.length() == 0) {
                        contentBinding.tvWordTip.setText("不能少于20字哦 ");
                    } else {
                        // The counter shows what is left; 15 trimmed characters, for example, give
                        // "need 5 more".
                        contentBinding.tvWordTip.setText("还需要输入" + (20 - textContent.length()) + "个字");
                    }
                    contentBinding.tvSubmit.setSelected(false);
                    // tv_submit loses its listener while the text is too short.
                    contentBinding.tvSubmit.setOnClickListener(null);
                } else {
                    //提交按钮可以点击了
                    contentBinding.tvWordTip.setVisibility(View.INVISIBLE);
                    contentBinding.tvSubmit.setSelected(true);
                    contentBinding.tvSubmit.setOnClickListener(clickListener);
                }
            } else {
                // Other kinds need only one non-blank character.
                if (textContent.length() > 0) {
                    //提交按钮可以点击了
                    contentBinding.tvSubmit.setSelected(true);
                    contentBinding.tvSubmit.setOnClickListener(clickListener);
                } else {
                    //提交按钮置灰， 内容为空只能让用户输入
                    contentBinding.tvSubmit.setSelected(false);
                    contentBinding.tvSubmit.setOnClickListener(null);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the tag lists and releases FileUtils for this activity once the page is
        // destroyed.
        contentBinding.etContent.addTextChangedListener(null);
        selectedTags.clear();
        selectedTags = null;
        if (tagList != null) {
            tagList.clear();
            tagList = null;
        }
        FileUtils.release(this);
    }

    @Override
    protected void setupBackButton(LinearLayout backBox) {
        // The base back icon is routed into clickListener so it reaches handleBackPressed.
        ImageView ibBack = (ImageView) backBox.findViewById(R.id.ib_base_back);
        ibBack.setOnClickListener(clickListener);
    }

    /**
     * 打开评论编写页
     *
     * @param activity
     */
    public static void startCommentActivity(FragmentActivity activity, int id, final String fromType, String imageUrl, String title, String comment_pid,
                                            Integer grade, boolean isSlip, String mid, AliyunLogBean logBean) {
        // Same as the draft-aware launcher, with an empty alias and spec.
        startCommentActivityWithDraft(activity, id, fromType, imageUrl, title, comment_pid, grade, isSlip, mid, "", "", logBean);
    }

    /**
     * 加载草稿箱
     *
     * @param activity
     * @param id
     */
    public static void startCommentActivityWithDraft(FragmentActivity activity, int id, final String fromType, String imageUrl, String title, String comment_pid,
                                                     Integer grade, boolean isSlip, String mid, String goodsAlias, String goodsSpecs, AliyunLogBean logBean) {
        // For the product kinds, any saved draft part for this id shows EditTipFragmentDialog.
        // Loading opens the page with the draft left in SpUtils for restoreDraft to read, while
        // choosing new clears all four keys first. Other kinds open directly.
        final Intent i = new Intent(activity, AllCommentActivity.class);
        i.putExtra("id", id);
        i.putExtra("fromType", fromType);
        i.putExtra("imageUrl", imageUrl);
        i.putExtra("comment_pid", comment_pid);
        i.putExtra("mid", mid);
        i.putExtra("title", title);
        i.putExtra("grade", grade);
        i.putExtra("isSlip", isSlip);
        i.putExtra("goodsAlisa", goodsAlias);
        i.putExtra("goodsSpecs", goodsSpecs);
        i.putExtra("AliyunLogBean", logBean);
        if ("goods".equals(fromType) || "health_products".equals(fromType)) { //产品，检查草稿箱
            int draftScore = SpUtils.getInt(AppConstants.SCORE_KEY + id, 0);
            String draftImages = SpUtils.getString(AppConstants.IMAGES_KEY + id, "");
            String draftContent = SpUtils.getString(AppConstants.CONTENT_KEY + id, "");
            List<Integer> draftTags = SpUtils.getIntList(AppConstants.TAGS_KEY + id);
            // This is the negation of hasDraft: a draft exists when images, text or tags are
            // saved, or the score is above 0.
            if (TextUtils.isEmpty(draftImages) && draftScore <= 0 && TextUtils.isEmpty(draftContent) && (draftTags == null || draftTags.size() == 0)) {
                //无草稿
                activity.startActivity(i);
            } else {
                //有草稿
                EditTipFragmentDialog editTipFragmentDialog = EditTipFragmentDialog.newInstance();
                editTipFragmentDialog.setListener(new EditTipFragmentDialog.EditTipListener() {
                    @Override
                    public void load() {
                        i.putExtra(AppConstants.SCORE_KEY + id, draftScore);
                        i.putExtra(AppConstants.CONTENT_KEY + id, draftContent);
                        i.putExtra(AppConstants.IMAGES_KEY + id, draftImages);
                        activity.startActivity(i);
                    }

                    @Override
                    public void onNewClick() {
                        SpUtils.remove(AppConstants.SCORE_KEY + id); //忽略操作清空草稿箱
                        SpUtils.remove(AppConstants.CONTENT_KEY + id); //忽略操作清空草稿箱
                        SpUtils.remove(AppConstants.IMAGES_KEY + id); //忽略操作清空草稿箱
                        SpUtils.remove(AppConstants.TAGS_KEY + id); //忽略操作清空草稿箱
                        activity.startActivity(i);
                    }
                });
                editTipFragmentDialog.show(activity.getSupportFragmentManager(), "EditTipFragmentDialog");
            }
        } else {
            activity.startActivity(i);
        }
    }

    /**
     * 加载草稿箱
     *
     * @param activity
     * @param id
     */
    public static void startCommentActivityForResult(FragmentActivity activity, int id, final String fromType, String imageUrl, String title, String comment_pid,
                                                     Integer grade, boolean isSlip, String mid, String goodsAlias, String goodsSpecs, AliyunLogBean logBean) {
        // Same flow as startCommentActivityWithDraft, but every path opens the page with
        // startActivityForResult and request code 100.
        final Intent i = new Intent(activity, AllCommentActivity.class);
        i.putExtra("id", id);
        i.putExtra("fromType", fromType);
        i.putExtra("imageUrl", imageUrl);
        i.putExtra("comment_pid", comment_pid);
        i.putExtra("mid", mid);
        i.putExtra("title", title);
        i.putExtra("grade", grade);
        i.putExtra("isSlip", isSlip);
        i.putExtra("goodsAlisa", goodsAlias);
        i.putExtra("goodsSpecs", goodsSpecs);
        i.putExtra("AliyunLogBean", logBean);
        if ("goods".equals(fromType) || "health_products".equals(fromType)) { //产品，检查草稿箱
            int draftScore = SpUtils.getInt(AppConstants.SCORE_KEY + id, 0);
            String draftImages = SpUtils.getString(AppConstants.IMAGES_KEY + id, "");
            String draftContent = SpUtils.getString(AppConstants.CONTENT_KEY + id, "");
            List<Integer> draftTags = SpUtils.getIntList(AppConstants.TAGS_KEY + id);
            if (TextUtils.isEmpty(draftImages) && draftScore <= 0 && TextUtils.isEmpty(draftContent) && (draftTags == null || draftTags.size() == 0)) {
                //无草稿
                activity.startActivityForResult(i, 100);
            } else {
                //有草稿
                EditTipFragmentDialog editTipFragmentDialog = EditTipFragmentDialog.newInstance();
                editTipFragmentDialog.setListener(new EditTipFragmentDialog.EditTipListener() {
                    @Override
                    public void load() {
                        i.putExtra(AppConstants.SCORE_KEY + id, draftScore);
                        i.putExtra(AppConstants.CONTENT_KEY + id, draftContent);
                        i.putExtra(AppConstants.IMAGES_KEY + id, draftImages);
                        activity.startActivityForResult(i, 100);
                    }

                    @Override
                    public void onNewClick() {
                        SpUtils.remove(AppConstants.SCORE_KEY + id); //忽略操作清空草稿箱
                        SpUtils.remove(AppConstants.CONTENT_KEY + id); //忽略操作清空草稿箱
                        SpUtils.remove(AppConstants.IMAGES_KEY + id); //忽略操作清空草稿箱
                        SpUtils.remove(AppConstants.TAGS_KEY + id); //忽略操作清空草稿箱
                        activity.startActivityForResult(i, 100);
                    }
                });
                editTipFragmentDialog.show(activity.getSupportFragmentManager(), "EditTipFragmentDialog");
            }
        } else {
            activity.startActivityForResult(i, 100);
        }
    }

    /**
     * 携带systime
     *
     * @param activity
     * @param id
     * @param fromType
     * @param imageUrl
     * @param title
     * @param comment_pid
     * @param grade
     * @param isSlip
     * @param mid
     * @param goodsAlias
     * @param goodsSpecs
     * @param logBean
     * @param time        传给分享的systime
     */
    public static void startCommentActivityWithTime(FragmentActivity activity, int id, final String fromType, String imageUrl, String title, String comment_pid,
                                                    Integer grade, boolean isSlip, String mid, String goodsAlias, String goodsSpecs, AliyunLogBean logBean, long time) {
        // Same flow as startCommentActivityWithDraft, plus the systime extra that the product
        // share event carries.
        final Intent i = new Intent(activity, AllCommentActivity.class);
        i.putExtra("id", id);
        i.putExtra("fromType", fromType);
        i.putExtra("imageUrl", imageUrl);
        i.putExtra("comment_pid", comment_pid);
        i.putExtra("mid", mid);
        i.putExtra("title", title);
        i.putExtra("grade", grade);
        i.putExtra("isSlip", isSlip);
        i.putExtra("goodsAlisa", goodsAlias);
        i.putExtra("goodsSpecs", goodsSpecs);
        i.putExtra("AliyunLogBean", logBean);
        i.putExtra("systime", time);
        if ("goods".equals(fromType) || "health_products".equals(fromType)) { //产品，检查草稿箱
            int draftScore = SpUtils.getInt(AppConstants.SCORE_KEY + id, 0);
            String draftImages = SpUtils.getString(AppConstants.IMAGES_KEY + id, "");
            String draftContent = SpUtils.getString(AppConstants.CONTENT_KEY + id, "");
            List<Integer> draftTags = SpUtils.getIntList(AppConstants.TAGS_KEY + id);
            if (TextUtils.isEmpty(draftImages) && draftScore <= 0 && TextUtils.isEmpty(draftContent) && (draftTags == null || draftTags.size() == 0)) {
                //无草稿
                activity.startActivity(i);
            } else {
                //有草稿
                EditTipFragmentDialog editTipFragmentDialog = EditTipFragmentDialog.newInstance();
                editTipFragmentDialog.setListener(new EditTipFragmentDialog.EditTipListener() {
                    @Override
                    public void load() {
                        i.putExtra(AppConstants.SCORE_KEY + id, draftScore);
                        i.putExtra(AppConstants.CONTENT_KEY + id, draftContent);
                        i.putExtra(AppConstants.IMAGES_KEY + id, draftImages);
                        activity.startActivity(i);
                    }

                    @Override
                    public void onNewClick() {
                        SpUtils.remove(AppConstants.SCORE_KEY + id); //忽略操作清空草稿箱
                        SpUtils.remove(AppConstants.CONTENT_KEY + id); //忽略操作清空草稿箱
                        SpUtils.remove(AppConstants.IMAGES_KEY + id); //忽略操作清空草稿箱
                        SpUtils.remove(AppConstants.TAGS_KEY + id); //忽略操作清空草稿箱
                        activity.startActivity(i);
                    }
                });
                editTipFragmentDialog.show(activity.getSupportFragmentManager(), "EditTipFragmentDialog");
            }
        } else {
            activity.startActivity(i);
        }
    }


    /**
     * 有草稿
     *
     * @return
     */
    public static boolean hasDraft(int id) {
        // True when any draft part exists for this id; a saved tag list of [1] with no score, text
        // or images, for example, still counts.
        int draftScore = SpUtils.getInt(AppConstants.SCORE_KEY + id, 0);
        String draftImages = SpUtils.getString(AppConstants.IMAGES_KEY + id, "");
        String draftContent = SpUtils.getString(AppConstants.CONTENT_KEY + id, "");
        List<Integer> draftTags = SpUtils.getIntList(AppConstants.TAGS_KEY + id);
        return !TextUtils.isEmpty(draftImages) || draftScore > 0 || !TextUtils.isEmpty(draftContent) || (draftTags != null && draftTags.size() != 0);
    }

    //更新评论
    public static void startUpdateActivity(Context context, String updateId, String updateImage, String updateTitle, String updateAlias,
                                           String updateSpecs, String updateType, AliyunLogBean logBean) {
        // "15", for example, opens update mode for id 15. A value of "0" or below is ignored, and
        // a non-numeric value throws, is logged and opens nothing.
        if (!TextUtils.isEmpty(updateId)) {
            try {
                Integer id = Integer.valueOf(updateId);
                if (id != null && id > 0) {
                    Intent intent = new Intent(context, AllCommentActivity.class);
                    intent.putExtra("isUpdateComment", true);
                    intent.putExtra("updateId", id);
                    intent.putExtra("updateProductImage", updateImage);
                    intent.putExtra("updateTitle", updateTitle);
                    intent.putExtra("updateAlias", updateAlias);
                    intent.putExtra("updateSpecs", updateSpecs);
                    intent.putExtra("updateFromType", updateType);
                    intent.putExtra("AliyunLogBean", logBean);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                LogUtils.d(e.getMessage());
            }
        }
    }
}
