package cn.zaldemex.p.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import android.databinding.DataBindingUtil;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;
import cn.zaldemex.p.view.MlxxLoadMoreView;

import mobile.client.app.ui.video.CommentClickListener;
import mobile.client.app.ui.video.DialogSendListener;
import mobile.client.app.ui.video.EmptyClickListener;
import mobile.client.app.ui.video.LoadMoreListener;
import mobile.client.app.ui.video.SendClickListener;
import mobile.client.app.ui.video.TouchListener;
import mobile.client.app.adapter.comment.CommentListAdapter;
import mobile.client.app.databinding.DialogVideoCommentListBinding;
import mobile.client.app.databinding.EmptyNoCommentBinding;
import mobile.client.app.rx.bus.RxBus;
import mobile.client.app.contract.comment.view.CommentView;
import mobile.client.app.widget.dialog.CommentDialog;
import mobile.client.app.presenter.comment.CommentPresenter;
import mobile.client.app.util.AppLogger;
import mobile.client.app.util.DetailListener;
import mobile.client.app.util.LoginChecker;
import mobile.client.app.util.NetworkUtil;
import mobile.client.app.util.PrefStore;
import mobile.client.app.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import rx.Subscription;

public class VideoCommentListActivity extends BaseLoadActivity<DialogVideoCommentListBinding> implements CommentView {

    public static final int REQUEST_CODE_COMMENT = 1000;
    public static final int RESULT_COMMENT_UPDATED = 1001;

    public LinearLayoutManager layoutManager;
    public CommentListAdapter commentAdapter;
    public String id;
    public String mid;
    public String commentId;
    public String commentContent;
    public String videoTitle;
    public boolean isComment;

    public CommentPresenter commentPresenter;
    public CommentDialog commentDialog;

    /**
     * Empty text stops here with a toast, so neither the presenter nor the stored draft is
     * touched.
     */
    private void sendComment(String strCommentContent) {
        if (TextUtils.isEmpty(strCommentContent)) {
            ToastUtil.show("请填写评论");
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络连接失败");
            // Keep the unsent text as a draft
            PrefStore.putString(PrefStore.getString(LoginChecker.USERID, "") + "article" + id, strCommentContent);
            return;
        }
        // The update path needs both the edit mode flag and a known comment id. If either is
        // missing, the text is posted as a new comment.
        if (isComment && !TextUtils.isEmpty(commentId)) {
            commentPresenter.updateComment(commentId, strCommentContent);
            // The draft is cleared as soon as the request is handed to the presenter, before any
            // server reply.
            PrefStore.putString(PrefStore.getString(LoginChecker.USERID, "") + "article" + id, "");
        } else {
            commentPresenter.addComment(id, strCommentContent);
            PrefStore.putString(PrefStore.getString(LoginChecker.USERID, "") + "article" + id, "");
        }
    }

    /**
     * Extra keys here must match the reads in onCreate. The caller receives RESULT_COMMENT_UPDATED
     * under REQUEST_CODE_COMMENT.
     */
    public static void launch(Activity activity, String id, String mid, boolean isComment, String commentId, String commentContent, String videoTitle, AliyunLogBean logThisBean, AliyunLogBean logBeforeBean) {
        Intent intent = new Intent(activity, VideoCommentListActivity.class);

        intent.putExtra("id", id);
        intent.putExtra("mid", mid);
        intent.putExtra("isComment", isComment);
        intent.putExtra("commentId", commentId);
        intent.putExtra("commentContent", commentContent);
        intent.putExtra("videoTitle", videoTitle);
        // logBeforeBean travels under the key "AliyunLogBean", not under its own name.
        intent.putExtra("AliyunLogBean", logBeforeBean);
        intent.putExtra("logThisBean", logThisBean);
        activity.startActivityForResult(intent, REQUEST_CODE_COMMENT);
    }

    /**
     * The adapter is emptied and the page reset to 1 before loading. This makes the next callback
     * count as the first page, and showNoComments relies on that to show the empty view.
     */
    private void reloadComments() {
        commentAdapter.clear();
        commentAdapter.notifyDataSetChanged();
        commentPresenter.setPage(1);
        commentPresenter.loadComments(id);
    }

    private void initRxBus() {
        // Any bus message with code 28 reloads the list from page 1. The subscription is
        // registered so it can be released with the activity.
        addSubscription(RxBus.getDefault().toObservable(28, RxBusBaseMessage.class)
                .subscribe(rxBusBaseMessage -> {
                    reloadComments();
                }));
    }

    @Override
    public void showHotComments(List<CommentHotListBean> list) {
        AppLogger.error("---showHotCommentView");
        if (list != null && list.size() > 0) {
            bindingView.hotIndicator.setVisibility(View.VISIBLE);
            bindingView.newIndicator.setVisibility(View.INVISIBLE);
            bindingView.recycleview.setEmptyViewEnabled(false);
            // Items are appended, so later pages add to what is already shown rather than
            // replacing it.
            commentAdapter.addItems(list);
            commentAdapter.notifyDataSetChanged();
            bindingView.recycleview.loadMoreComplete();
        } else {
            bindingView.recycleview.loadMoreEnd();
        }
    }

    @Override
    public void showNewComments(List<CommentHotListBean> list) {
        if (list != null && list.size() > 0) {
            bindingView.hotIndicator.setVisibility(View.INVISIBLE);
            bindingView.newIndicator.setVisibility(View.VISIBLE);
            bindingView.recycleview.setEmptyViewEnabled(false);
            commentAdapter.addItems(list);
            commentAdapter.notifyDataSetChanged();
            bindingView.recycleview.loadMoreComplete();
        } else {
            bindingView.recycleview.loadMoreEnd();
        }
        AppLogger.error("---showNewCommentView");
    }


    @Override
    public void showNoComments() {
        AppLogger.error("---showNoCommentView");
        // The empty view is built only when the first page comes back empty. An empty later page
        // just ends paging.
        if (commentPresenter.getPage() == 1) {
            stopProgressDialog();
            bindingView.recycleview.setFocusable(false);
            bindingView.recycleview.setLoadMoreEnabled(false);
            bindingView.recycleview.loadMoreComplete();
            commentAdapter.clear();
            commentAdapter.notifyDataSetChanged();
            EmptyNoCommentBinding emptyBinding = (EmptyNoCommentBinding) DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_empty_no_comment, bindingView.recycleview, false);
            bindingView.recycleview.setEmptyView(emptyBinding.getRoot());
            emptyBinding.emptyButton.setOnClickListener(listener);
            bindingView.hotTab.setVisibility(View.VISIBLE);
            bindingView.newTab.setVisibility(View.GONE);
            bindingView.hotTabTitle.setText("暂无评论");
            // With no comments the hot tab only shows the placeholder title and stays unclickable.
            bindingView.hotTab.setOnClickListener(null);
            bindingView.hotIndicator.setVisibility(View.INVISIBLE);
            bindingView.hotCount.setText("");
        } else {
            bindingView.recycleview.loadMoreEnd();
        }
    }

    @Override
    public void onLoadError() {
        showError();
    }

    @Override
    public void showCommentCount(int hot_comment_len, int comment_len, boolean isFeaured) {
        AppLogger.error("---showCommentNum");
        // When both counts are zero, no branch runs and the tab views keep their previous state.
        if (hot_comment_len > 0 && comment_len > 0) {
            bindingView.hotTab.setVisibility(View.VISIBLE);
            bindingView.newTab.setVisibility(View.VISIBLE);
            bindingView.hotTabTitle.setText("热门评论");
            bindingView.hotTab.setOnClickListener(listener);
            bindingView.newTab.setOnClickListener(listener);
            bindingView.hotCount.setText(String.valueOf(hot_comment_len));
            bindingView.newCount.setText(String.valueOf(comment_len));
        } else if (hot_comment_len > 0 && comment_len == 0) {
            bindingView.hotTab.setVisibility(View.VISIBLE);
            bindingView.newTab.setVisibility(View.GONE);
            bindingView.hotTabTitle.setText("热门评论");
            bindingView.hotTab.setOnClickListener(listener);
            bindingView.hotCount.setText(String.valueOf(hot_comment_len));
            bindingView.newCount.setText("");
        } else if (hot_comment_len == 0 && comment_len > 0) {
            bindingView.hotTab.setVisibility(View.GONE);
            bindingView.newTab.setVisibility(View.VISIBLE);
            bindingView.hotTabTitle.setText("热门评论");
            bindingView.newTab.setOnClickListener(listener);
            bindingView.hotCount.setText("");
            bindingView.newCount.setText(String.valueOf(comment_len));
        }
        bindingView.recycleview.setFocusable(false);
        stopProgressDialog();
        // Load-more is switched on only here, after counts arrive. onCreate leaves it off until
        // then.
        bindingView.recycleview.setLoadMoreEnabled(true);
        bindingView.recycleview.setRefreshing(false);
        // The list is emptied here, so items from an earlier load do not survive a new count
        // result.
        commentAdapter.clear();
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void onContentReady() {
        showContentView();
    }

    @Override
    public void onContentRestored() {
        showContentView();
    }

    @Override
    public void onCommentUpdated(String strCommentContent, String newCommentId) {
        // An empty id from the server keeps the existing commentId, so later edits still target
        // the known comment.
        if (!TextUtils.isEmpty(newCommentId)) {
            commentId = newCommentId;
        }
        commentContent = strCommentContent;
        reloadComments();
        commentDialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("commentContent", commentContent);
        intent.putExtra("commentId", commentId);
        // The result carries the mode as it was before this save. isComment becomes true only
        // after it is written, so every later send goes through updateComment.
        intent.putExtra("isComment", isComment);
        isComment = true;
        if (isComment) {
            bindingView.commentInput.setHint("更新评论");
            bindingView.sendButton.setText("更新");
        }
        // Each successful save overwrites the result, so the caller sees only the latest content
        // and id.
        setResult(RESULT_COMMENT_UPDATED, intent);
    }

    @Override
    public void onRefreshChanged(boolean refreshing) {

    }

    public float touchX;
    public float touchY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_comment_list);
        hideTitleBar();
        showTransparentStatusBar();
        showContentView();
        commentPresenter = new CommentPresenter(this);
        id = getIntent().getStringExtra("id");
        mid = getIntent().getStringExtra("mid");
        commentId = getIntent().getStringExtra("commentId");
        commentContent = getIntent().getStringExtra("commentContent");
        videoTitle = getIntent().getStringExtra("videoTitle");
        // The mode flag is read before the hint and button text are chosen below.
        isComment = getIntent().getBooleanExtra("isComment", false);
        logBeforeBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        logThisBean = (AliyunLogBean) getIntent().getSerializableExtra("logThisBean");
        if (isComment) {
            bindingView.commentInput.setHint("更新评论");
            bindingView.sendButton.setText("更新");
        }
        // Returning true consumes every touch on the content area, so it never reaches the views
        // underneath.
        bindingView.contentLayout.setOnTouchListener((v, event) -> true);
        commentAdapter = new CommentListAdapter(this, "article");
        commentAdapter.setLogBean(logThisBean);

        commentAdapter.setTrackInfo("",
                videoTitle, mid,
                "", "", "");
        bindingView.recycleview.setOnLoadMoreListener(new LoadMoreListener(this));
        // Paging stays off until showCommentCount enables it.
        bindingView.recycleview.setLoadMoreEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        bindingView.recycleview.setLayoutManager(layoutManager);
        bindingView.recycleview.setAdapter(commentAdapter);
        bindingView.recycleview.setLoadingMoreView(new MlxxLoadMoreView(this));

        bindingView.commentInput.setOnClickListener(new SendClickListener(this));
        bindingView.topView.setOnClickListener(commentClickListener);
        bindingView.closeView.setOnClickListener(commentClickListener);
        setupTouchListener();
        startProgressDialog();
        // The presenter must already exist and the id must be read before this first load.
        commentPresenter.loadComments(id);
        initRxBus();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        bindingView.touchLayout.setOnTouchListener(new TouchListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentPresenter != null) {
            // The null check covers a presenter that was never created. Otherwise the page is
            // reset to 1 on teardown.
            commentPresenter.setPage(1);
        }
        bindingView.recycleview.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // This must follow finish so that the slide-to-bottom animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        addSubscription(subscription);
    }

    private void showTransparentStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(false).statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * These are created during construction, before onCreate runs, so they are ready when onCreate
     * attaches them. They hold a reference to this activity.
     */
    public DetailListener commentClickListener = new CommentClickListener(this);
    public DetailListener listener = new EmptyClickListener(this);

    private void setupCommentDialog() {
        // Precondition: commentDialog must be assigned through setCommentDialog first, or this
        // dereferences null.
        commentDialog.getBinding().submitButton.setOnClickListener(new DialogSendListener(this));
    }

    // Accessors used by the listener classes
    public static CommentPresenter getCommentPresenter(VideoCommentListActivity activity) {
        return activity.commentPresenter;
    }

    public static String getId(VideoCommentListActivity activity) {
        return activity.id;
    }

    public static AliyunLogBean getLogThisBean(VideoCommentListActivity activity) {
        return activity.logThisBean;
    }

    public static AliyunLogBean getLogBeforeBean(VideoCommentListActivity activity) {
        return activity.logBeforeBean;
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
        return activity.bindingView;
    }

    public static CommentDialog getCommentDialog(VideoCommentListActivity activity) {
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
     * Returns the stored value so the call can be used inside an expression.
     */
    public static float setTouchX(VideoCommentListActivity activity, float touchX) {
        activity.touchX = touchX;
        return touchX;
    }

    public static float setTouchY(VideoCommentListActivity activity, float touchY) {
        activity.touchY = touchY;
        return touchY;
    }

    public static CommentDialog setCommentDialog(VideoCommentListActivity activity, CommentDialog commentDialog) {
        activity.commentDialog = commentDialog;
        return commentDialog;
    }

    /**
     * Goes through the same empty and offline checks as the activity's own send path.
     */
    public static void postComment(VideoCommentListActivity activity, String strCommentContent) {
        activity.sendComment(strCommentContent);
    }
}
