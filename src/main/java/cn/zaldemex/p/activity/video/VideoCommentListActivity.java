/*
 * Shows and posts the comments of one video in an activity laid out as a panel that slides up from
 * the bottom. Comments are requested through VideoCommentPresenter, which answers through the
 * CommentView callbacks. showCommentCount sets up the hot and new tabs and clears the adapter.
 * showHotComments and showNewComments append pages, and showNoComments either shows an empty
 * placeholder or ends paging. Sending goes through sendComment, which stores a per-user draft when
 * offline. A successful update reloads the list from page one and reports the new text back to the
 * caller as an activity result. Helper listener objects reach the activity's fields through the
 * static accessors at the end.
 */
package cn.zaldemex.p.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.LinearLayoutManager;

import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.view.MlxxLoadMoreView;

import cn.zaldemex.app.adapter.CommentListAdapter;
import cn.zaldemex.p.databinding.DialogVideoCommentListBinding;
import cn.zaldemex.p.databinding.LayoutEmptyNoCommentBinding;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.contract.view.CommentView;
import cn.zaldemex.p.popu.VideoCommentDialog;
import cn.zaldemex.p.presenter.VideoCommentPresenter;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.ToastUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import rx.Subscription;

/**
 * Launched only through launch, which fills every intent extra that onCreate reads back.
 */
public class VideoCommentListActivity extends BaseLoadActivity<DialogVideoCommentListBinding> implements CommentView {

    /**
     * Request code passed to startActivityForResult, so the calling activity can match this
     * screen's result.
     */
    public static final int REQUEST_CODE_COMMENT = 1000;
    /**
     * Result code set by onCommentUpdated when a comment has been added or edited.
     */
    public static final int RESULT_COMMENT_UPDATED = 1001;

    public LinearLayoutManager layoutManager;
    public CommentListAdapter commentAdapter;
    /**
     * Video id, used both as the comment target and as part of the draft key.
     */
    public String id;
    public String mid;
    public String commentId;
    public String commentContent;
    public String videoTitle;
    /**
     * True when the user already has a comment here, which switches the input to update mode and
     * makes sendComment call updateComment.
     */
    public boolean isComment;

    public VideoCommentPresenter commentPresenter;
    /**
     * Assigned from outside through setCommentDialog; onCommentUpdated dismisses it, so it must be
     * set before an update can finish.
     */
    public VideoCommentDialog commentDialog;

    /**
     * Blank text only shows a toast. With no network the text is saved under the key user id +
     * "article" + video id and nothing is sent. Otherwise the draft under that key is emptied
     * right after the request is handed to the presenter, before its outcome is known.
     */
    private void sendComment(String strCommentContent) {
        if (TextUtils.isEmpty(strCommentContent)) {
            ToastUtils.showShortToast("请填写评论");
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showShortToast("网络连接失败");
            // Keep the unsent text as a draft
            SpUtils.putString(String.valueOf(UserUtils.getUserId(UserUtils.getUserInfo())) + "article" + id, strCommentContent);
            return;
        }
        // Update mode needs both the flag and a non-empty commentId. If either is missing, a new
        // comment is added instead.
        if (isComment && !TextUtils.isEmpty(commentId)) {
            commentPresenter.updateComment(commentId, strCommentContent);
            SpUtils.putString(String.valueOf(UserUtils.getUserId(UserUtils.getUserInfo())) + "article" + id, "");
        } else {
            commentPresenter.addComment(id, strCommentContent);
            SpUtils.putString(String.valueOf(UserUtils.getUserId(UserUtils.getUserInfo())) + "article" + id, "");
        }
    }

    /**
     * logBean travels under the key "AliyunLogBean" and secondLogBean under "logThisBean", and
     * onCreate reads them back in that crossed pairing.
     */
    public static void launch(Activity activity, String id, String mid, boolean isComment, String commentId, String commentContent, String videoTitle, AliyunLogBean secondLogBean, AliyunLogBean logBean) {
        Intent intent = new Intent(activity, VideoCommentListActivity.class);

        intent.putExtra("id", id);
        intent.putExtra("mid", mid);
        intent.putExtra("isComment", isComment);
        intent.putExtra("commentId", commentId);
        intent.putExtra("commentContent", commentContent);
        intent.putExtra("videoTitle", videoTitle);
        // logBean travels under the key "AliyunLogBean", not under its own name.
        intent.putExtra("AliyunLogBean", logBean);
        intent.putExtra("logThisBean", secondLogBean);
        activity.startActivityForResult(intent, REQUEST_CODE_COMMENT);
    }

    /**
     * The adapter is emptied and the page is reset to 1 before loading. Otherwise the fresh first
     * page would be appended after the old rows and treated as a later page.
     */
    private void reloadComments() {
        commentAdapter.clear();
        commentAdapter.notifyDataSetChanged();
        commentPresenter.setPage(1);
        commentPresenter.loadComments(id);
    }

    /**
     * Any RxBus message posted under code 28 reloads the list from page one. The subscription is
     * registered through addSubscription.
     */
    private void initRxBus() {
        addSubscription(RxBus.getDefault().toObservable(28, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> {
                    reloadComments();
                }));
    }

    @Override
    public void showHotComments(List<CommentHotListBean> list) {
        LogUtils.error("---showHotCommentView");
        // A non-empty page is appended and paging stays open. A null or empty page tells the list
        // view that no more items will load.
        if (list != null && list.size() > 0) {
            contentBinding.hotIndicator.setVisibility(View.VISIBLE);
            contentBinding.newIndicator.setVisibility(View.INVISIBLE);
            // Turning off the empty view keeps a placeholder left by showNoComments from covering
            // the appended rows.
            contentBinding.recycleview.setEmptyViewEnabled(false);
            commentAdapter.addItems(list);
            commentAdapter.notifyDataSetChanged();
            contentBinding.recycleview.loadMoreComplete();
        } else {
            contentBinding.recycleview.loadMoreEnd();
        }
    }

    @Override
    public void showNewComments(List<CommentHotListBean> list) {
        if (list != null && list.size() > 0) {
            contentBinding.hotIndicator.setVisibility(View.INVISIBLE);
            contentBinding.newIndicator.setVisibility(View.VISIBLE);
            contentBinding.recycleview.setEmptyViewEnabled(false);
            commentAdapter.addItems(list);
            commentAdapter.notifyDataSetChanged();
            contentBinding.recycleview.loadMoreComplete();
        } else {
            contentBinding.recycleview.loadMoreEnd();
        }
        LogUtils.error("---showNewCommentView");
    }


    @Override
    public void showNoComments() {
        LogUtils.error("---showNoCommentView");
        // Only an empty first page means the video has no comments at all. On a later page it just
        // ends loading more.
        if (commentPresenter.getPage() == 1) {
            hideLoading();
            contentBinding.recycleview.setFocusable(false);
            contentBinding.recycleview.setLoadMoreEnabled(false);
            contentBinding.recycleview.loadMoreComplete();
            commentAdapter.clear();
            commentAdapter.notifyDataSetChanged();
            // The placeholder is inflated fresh for each empty first page. Its button shares the
            // listener used by the tabs.
            LayoutEmptyNoCommentBinding emptyBinding = (LayoutEmptyNoCommentBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_empty_no_comment, contentBinding.recycleview, false);
            contentBinding.recycleview.setEmptyView(emptyBinding.getRoot());
            emptyBinding.commentButton.setOnClickListener(listener);
            contentBinding.hotTab.setVisibility(View.VISIBLE);
            contentBinding.newTab.setVisibility(View.GONE);
            contentBinding.hotTabTitle.setText("暂无评论");
            // With no comments the hot tab stays visible as a plain title. Its click handler and
            // count are removed.
            contentBinding.hotTab.setOnClickListener(null);
            contentBinding.hotIndicator.setVisibility(View.INVISIBLE);
            contentBinding.hotCount.setText("");
        } else {
            contentBinding.recycleview.loadMoreEnd();
        }
    }

    @Override
    public void onLoadError() {
        showErrorView();
    }

    @Override
    public void showCommentCount(int hot_comment_len, int comment_len, boolean isFeaured) {
        LogUtils.error("---showCommentNum");
        if (hot_comment_len > 0 && comment_len > 0) {
            contentBinding.hotTab.setVisibility(View.VISIBLE);
            contentBinding.newTab.setVisibility(View.VISIBLE);
            contentBinding.hotTabTitle.setText("热门评论");
            contentBinding.hotTab.setOnClickListener(listener);
            contentBinding.newTab.setOnClickListener(listener);
            contentBinding.hotCount.setText(String.valueOf(hot_comment_len));
            contentBinding.newCount.setText(String.valueOf(comment_len));
        } else if (hot_comment_len > 0 && comment_len == 0) {
            contentBinding.hotTab.setVisibility(View.VISIBLE);
            contentBinding.newTab.setVisibility(View.GONE);
            contentBinding.hotTabTitle.setText("热门评论");
            contentBinding.hotTab.setOnClickListener(listener);
            contentBinding.hotCount.setText(String.valueOf(hot_comment_len));
            contentBinding.newCount.setText("");
        } else if (hot_comment_len == 0 && comment_len > 0) {
            contentBinding.hotTab.setVisibility(View.GONE);
            contentBinding.newTab.setVisibility(View.VISIBLE);
            contentBinding.hotTabTitle.setText("热门评论");
            contentBinding.newTab.setOnClickListener(listener);
            contentBinding.hotCount.setText("");
            contentBinding.newCount.setText(String.valueOf(comment_len));
        }
        // These steps run in every case. Load-more is turned on, and the adapter is cleared, so
        // rows added before this call are dropped.
        contentBinding.recycleview.setFocusable(false);
        hideLoading();
        contentBinding.recycleview.setLoadMoreEnabled(true);
        contentBinding.recycleview.setRefreshing(false);
        commentAdapter.clear();
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    @Override
    public void onContentReady() {
        showContent();
    }

    @Override
    public void onContentRestored() {
        showContent();
    }

    @Override
    public void onCommentUpdated(String strCommentContent, String newCommentId) {
        // An empty newCommentId keeps the existing id. This lets an edit keep its id, while a
        // first comment takes the one returned by the server.
        if (!TextUtils.isEmpty(newCommentId)) {
            commentId = newCommentId;
        }
        commentContent = strCommentContent;
        reloadComments();
        commentDialog.dismiss();
        Intent intent = new Intent();
        // The extras are written before isComment is set to true. The result therefore carries the
        // mode that was active when this call began.
        intent.putExtra("commentContent", commentContent);
        intent.putExtra("commentId", commentId);
        intent.putExtra("isComment", isComment);
        // After any successful add, later sends become updates of this comment, and the input
        // switches to update mode.
        isComment = true;
        if (isComment) {
            contentBinding.commentInput.setHint("更新评论");
            contentBinding.sendButton.setText("更新");
        }
        setResult(RESULT_COMMENT_UPDATED, intent);
    }

    @Override
    public void onRefreshChanged(boolean refreshing) {

    }

    /**
     * Touch coordinates are stored and read by the touch listener through setTouchX/setTouchY and
     * getTouchX/getTouchY.
     */
    public float touchX;
    public float touchY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_comment_list);
        hideTitleBar();
        showTransparentStatusBar();
        showContent();
        commentPresenter = new VideoCommentPresenter(this);
        // The extras are read after the presenter is created but before anything uses id or
        // isComment.
        id = getIntent().getStringExtra("id");
        mid = getIntent().getStringExtra("mid");
        commentId = getIntent().getStringExtra("commentId");
        commentContent = getIntent().getStringExtra("commentContent");
        videoTitle = getIntent().getStringExtra("videoTitle");
        isComment = getIntent().getBooleanExtra("isComment", false);
        logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        secondLogBean = (AliyunLogBean) getIntent().getSerializableExtra("logThisBean");
        if (isComment) {
            contentBinding.commentInput.setHint("更新评论");
            contentBinding.sendButton.setText("更新");
        }
        // Returning true consumes every touch on the content panel, so touches inside it do not
        // reach the views behind it.
        contentBinding.contentLayout.setOnTouchListener((v, event) -> true);
        commentAdapter = new CommentListAdapter(this, "article");
        commentAdapter.setLogBean(secondLogBean);

        // Only the video title and mid are given as tracking info. The other slots are empty
        // strings.
        commentAdapter.setTrackInfo("",
                videoTitle, mid,
                "", "", "");
        contentBinding.recycleview.setOnLoadMoreListener(new LoadMoreListener(this));
        // Load-more stays off until showCommentCount turns it on, so paging cannot start before
        // the first response arrives.
        contentBinding.recycleview.setLoadMoreEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        contentBinding.recycleview.setLayoutManager(layoutManager);
        contentBinding.recycleview.setAdapter(commentAdapter);
        contentBinding.recycleview.setLoadingMoreView(new MlxxLoadMoreView(this));

        contentBinding.commentInput.setOnClickListener(new SendClickListener(this));
        contentBinding.topView.setOnClickListener(commentClickListener);
        contentBinding.closeView.setOnClickListener(commentClickListener);
        setupTouchListener();
        // The loading view shown here is hidden by showCommentCount, showNoComments or
        // stopLoading.
        showLoading();
        commentPresenter.loadComments(id);
        // The bus subscription is made after the first load has been requested.
        initRxBus();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        contentBinding.touchLayout.setOnTouchListener(new TouchListener(this));
    }

    /**
     * The presenter's page is put back to 1 so a later load does not continue from this screen's
     * last page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentPresenter != null) {
            commentPresenter.setPage(1);
        }
        contentBinding.recycleview.destroy();
    }

    /**
     * finish is called after the default back handling, so the slide-to-bottom animation is
     * applied to this exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    private void showTransparentStatusBar() {
        // The status bar is made transparent with dark icons, and the layout is not fitted to
        // system windows, so content extends beneath the bar.
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * Both listeners are built during field initialisation, so they exist before onCreate attaches
     * them to views.
     */
    public SafeClickListener commentClickListener = new CommentClickListener(this);
    public SafeClickListener listener = new EmptyClickListener(this);

    /**
     * Requires commentDialog to have been set through setCommentDialog first, since it reads the
     * dialog's binding.
     */
    private void setupCommentDialog() {
        commentDialog.getBinding().submitButton.setOnClickListener(new DialogSendListener(this));
    }

    // Accessors used by the listener classes
    public static VideoCommentPresenter getCommentPresenter(VideoCommentListActivity activity) {
        return activity.commentPresenter;
    }

    public static String getId(VideoCommentListActivity activity) {
        return activity.id;
    }

    public static AliyunLogBean getLogThisBean(VideoCommentListActivity activity) {
        return activity.secondLogBean;
    }

    public static AliyunLogBean getLogBeforeBean(VideoCommentListActivity activity) {
        return activity.logBean;
    }

    public static float getTouchX(VideoCommentListActivity activity) {
        return activity.touchX;
    }

    public static float getTouchY(VideoCommentListActivity activity) {
        return activity.touchY;
    }

    public static Activity getActivityOf(VideoCommentListActivity activity) {
        return activity.getActivity();
    }

    public static boolean isComment(VideoCommentListActivity activity) {
        return activity.isComment;
    }

    public static ViewDataBinding getBindingView(VideoCommentListActivity activity) {
        return activity.contentBinding;
    }

    public static VideoCommentDialog getCommentDialog(VideoCommentListActivity activity) {
        return activity.commentDialog;
    }

    public static Activity getHostActivity(VideoCommentListActivity activity) {
        return activity.getActivity();
    }

    public static String getCommentContent(VideoCommentListActivity activity) {
        return activity.commentContent;
    }

    public static void initCommentDialog(VideoCommentListActivity activity) {
        activity.setupCommentDialog();
    }

    public static Activity getOwnerActivity(VideoCommentListActivity activity) {
        return activity.getActivity();
    }

    /**
     * Stores the coordinate on the activity and returns the same value, so it can be used inside
     * an expression.
     */
    public static float setTouchX(VideoCommentListActivity activity, float touchX) {
        activity.touchX = touchX;
        return touchX;
    }

    public static float setTouchY(VideoCommentListActivity activity, float touchY) {
        activity.touchY = touchY;
        return touchY;
    }

    /**
     * Installs the dialog and returns it, so the caller can chain further setup.
     */
    public static VideoCommentDialog setCommentDialog(VideoCommentListActivity activity, VideoCommentDialog commentDialog) {
        activity.commentDialog = commentDialog;
        return commentDialog;
    }

    /**
     * Sends through sendComment, so the same blank-text check, offline draft and add-or-update
     * choice apply.
     */
    public static void postComment(VideoCommentListActivity activity, String strCommentContent) {
        activity.sendComment(strCommentContent);
    }
}
