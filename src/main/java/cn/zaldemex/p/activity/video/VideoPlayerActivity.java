/*
 * Plays one video in an Aliyun player view and lays an author, title and description panel over
 * it, with collect, comment, share and goods controls. start() packs a VideoInfoBean, an mid
 * string and a log bean into the Intent, and initView unpacks them. When mid is non-empty,
 * initView asks VideoDetailPresenter, built with this activity as its view, to load the detail;
 * onDetailLoaded then runs bindResult and bindDetail, and bindDetail in turn asks for the goods
 * list. The lifecycle methods drive the player and audio focus: onResume resumes and requests
 * focus, onStop stops and gives it up, and onDestroy releases the player. The comment and collect
 * fields are shared by the detail bindings, the presenter callbacks and onActivityResult.
 */
package cn.zaldemex.p.activity.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseLoadActivity;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.newbean.ActicleEntityDetailBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.AnalyzeDetailBean;
import cn.zaldemex.p.bean.newbean.ArticleGoodsItemBean;
import cn.zaldemex.p.bean.newbean.EntityRelationBean;
import cn.zaldemex.p.bean.newbean.RxKolBean;
import cn.zaldemex.p.bean.newbean.VideoInfoBean;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.daldator.aliyunvideo.theme.Theme;
import com.daldator.aliyunvideo.widget.AliyunVodPlayerView;

import cn.zaldemex.p.databinding.ActivityVideoPlayerBinding;
import cn.zaldemex.p.contract.view.EntityDetailView;
import cn.zaldemex.p.request.ScoreRequest;
import cn.zaldemex.p.http.rx.RxBus;
import cn.zaldemex.p.popu.VideoBottomDialog;
import cn.zaldemex.p.popu.GoodsPopup;
import cn.zaldemex.p.popu.RewardDialog;
import cn.zaldemex.p.presenter.VideoDetailPresenter;
import cn.zaldemex.p.view.statusbar.StatusBarUtils;
import com.gyf.barlibrary.ImmersionBar;
import cn.zaldemex.app.utils.StringUtils;
import android.text.Html;
import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.AliyunLogParams;
import cn.zaldemex.app.utils.AliLogMapBuilder;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SpUtils;
import cn.zaldemex.app.utils.NetworkUtils;
import cn.zaldemex.app.utils.LogUtils;
import cn.zaldemex.app.utils.ScreenUtils;

import com.daldator.aliyunvideo.config.GlobalPlayerConfig;
import com.daldator.aliyunvideo.listener.OnHideListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * @description:视频播放页面
 */
public class VideoPlayerActivity extends BaseLoadActivity<ActivityVideoPlayerBinding> implements EntityDetailView {

    /**
     * Taken from the binding in initView and set to null in onDestroy, so every lifecycle and key
     * handler checks it for null first.
     */
    public AliyunVodPlayerView playerView = null;
    /**
     * Fetched lazily in requestAudioFocus and cleared by abandonAudioFocus, so each resume fetches
     * the service again.
     */
    public AudioManager audioManager;
    public String playUrl;
    public String vid;
    public int id;
    public int authorId;
    public String mid;
    public String commentId;
    public String videoTitle;
    /**
     * Current collect state, written only by setCollectState; onDestroy compares it with wasLiked.
     */
    public boolean isFavorite;
    public String commentContent;
    public int likeNum;
    public boolean isComment;
    /**
     * True only when the loaded detail reported a like (set in bindDetail); it is the baseline for
     * onCollectResult's counts and onDestroy's change check.
     */
    public boolean wasLiked;

    public int commentNum;
    public VideoDetailPresenter commentPresenter;
    public GoodsPopup goodsPopup;
    /**
     * True when the "mid" extra is non-empty; showControls and onHide show or hide the top and
     * bottom bars only when it is set.
     */
    public boolean hasMid;
    public VideoBottomDialog presenter;

    public VideoInfoBean videoInfo;
    /**
     * Passed to loadDetail as the object to fill.
     */
    public AnalyzeDetailBean analyzeDetail = new AnalyzeDetailBean();
    public BoxListBean box;

    /**
     * Whether the full description panel is expanded; every change is also pushed to the player
     * view through setIsOpenText.
     */
    public boolean isOpen = false;
    public AudioManager.OnAudioFocusChangeListener onAudioFocusListener = null;
    /**
     * Defaults to 1 until bindDetail copies the entity's value; a value of 0 shows the expand
     * icon, and GoodsPopup receives whatever value it holds when the popup is first built.
     */
    public int vType = 1;

    /**
     * The extra keys must match the ones initView reads; initView reads both beans with
     * getSerializableExtra, so they must be Serializable.
     */
    public static void start(Context context, VideoInfoBean videoInfo, String mid, AliyunLogBean logBean) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoBean", videoInfo);
        intent.putExtra("mid", mid);
        intent.putExtra("AliyunLogBean", logBean);
        context.startActivity(intent);
    }

    private void logVideoEvent(int selectType, int catid) {
        // The map is built once, and both the event id and the event params are derived from it,
        // so the two always describe the same selection.
        HashMap<String, AliParBean> map = AliLogMapBuilder.buildShareMap(selectType, catid, 1);
        AliyunLogger.logEvent(this.secondLogBean, logBean, AliyunLogParams.getEventId(map), AliyunLogParams.getEventParams(map), null, null);
    }

    /**
     * 发表评论
     */
    private void submitComment(String commentContent) {
        // An empty comment only shows a toast. When offline, the text is saved as a draft and
        // nothing is sent. When online, the draft is cleared after the request is issued.
        if (TextUtils.isEmpty(commentContent)) {
            ToastUtils.showShortToast("请填写评论");
        } else {
            if (!NetworkUtils.isConnected(this)) {
                ToastUtils.showShortToast("网络连接失败");
                // The draft key joins the user id, "article" and the entity id; user 12 and id 345
                // give "12article345", the same key that is cleared on the online path.
                String userId = String.valueOf(UserUtils.getUserId(UserUtils.getUserInfo()));
                SpUtils.putString(userId + "article" + id, commentContent);
                return;
            }
            // An existing comment is updated only when both the commented flag and a non-empty
            // commentId are present; otherwise a new comment is added under this entity id.
            if (isComment && !TextUtils.isEmpty(commentId)) {
                commentPresenter.updateComment(commentId, commentContent);
                SpUtils.putString(String.valueOf(UserUtils.getUserId(UserUtils.getUserInfo())) + "article" + id, "");
            } else {
                commentPresenter.addComment(String.valueOf(id), commentContent);
                SpUtils.putString(String.valueOf(UserUtils.getUserId(UserUtils.getUserInfo())) + "article" + id, "");
            }
        }
    }

    /**
     * 放弃音频焦点
     */
    private void abandonAudioFocus() {
        // Both audio-focus methods return early on API 7 and below, matching the guard that
        // creates onAudioFocusListener in setupPlayer.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            // android2.1 and before don't support  requestAudioFocus
            return;
        }
        if (audioManager != null) {
            LogUtils.debug("player_audio", "Abandon audio focus");
            audioManager.abandonAudioFocus(onAudioFocusListener);
            // Clearing the reference makes the next requestAudioFocus fetch the service and
            // request focus again.
            audioManager = null;
        }

    }

    private void toggleDescription() {
        // Switches between the collapsed view (short title, expand icon) and the expanded view
        // (full description, time, shadow), and the text label flips with it.
        if (contentBinding.layoutDescription.getVisibility() == View.VISIBLE) {
            contentBinding.tvShortTitle.setVisibility(View.VISIBLE);
            contentBinding.ivExpand.setVisibility(View.VISIBLE);
            contentBinding.tvTime.setVisibility(View.GONE);
            contentBinding.layoutDescription.setVisibility(View.GONE);
            contentBinding.viewShadow.setVisibility(View.GONE);
            contentBinding.tvExpand.setText("展开");
            isOpen = false;
        } else {
            contentBinding.tvShortTitle.setVisibility(View.GONE);
            contentBinding.ivExpand.setVisibility(View.GONE);
            contentBinding.layoutDescription.setVisibility(View.VISIBLE);
            contentBinding.tvTime.setVisibility(View.VISIBLE);
            contentBinding.viewShadow.setVisibility(View.VISIBLE);
            contentBinding.tvExpand.setText("收起");
            isOpen = true;
        }
        contentBinding.playerView.setIsOpenText(isOpen);
    }

    private void setupStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(false, 0f).init();
        // The top bar's top margin is the status bar height plus 14dp in pixels; for example, a
        // 72px status bar and a density of 3 give 72 + 42 = 114px.
        ScreenUtils.setMargins(contentBinding.layoutTopBar, false, 0, 0, StatusBarUtils.getStatusBarHeight(this) + ScreenUtils.dip2px(this, 14), 0);
    }

    /**
     * 请求音频焦点
     */
    private void requestAudioFocus() {
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            // android2.1 and before don't support  requestAudioFocus
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }

        if (audioManager != null) {
            LogUtils.debug("player_audio", "Request audio focus");
            // Request audio focus for playback
            int result = audioManager.requestAudioFocus(onAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                LogUtils.debug("player_audio", "request audio focus fail. " + result);
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void setupPlayer() {

        // Without a VideoInfoBean, playUrl and vid stay null and no cover is set.
        if (videoInfo != null) {
            playUrl = videoInfo.getPlayUrl();
            vid = videoInfo.getVid();
            playerView.setCoverUri(videoInfo.getCoverUrl());
        }

        playerView.setKeepScreenOn(true);
        // playUrl stays null when no videoInfo was passed. The static GlobalPlayerConfig value is
        // overwritten by each new page.
        GlobalPlayerConfig.playUrl = playUrl;

        String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // 60 * 60 is 3600; the cache directory sits under the external storage root.
        playerView.setPlayingCache(false, saveDir, 60 * 60, 300);
        playerView.setTheme(Theme.Violet);
        playerView.setCirclePlay(true);
        playerView.setAutoPlay(true);
        UrlSource urlSource = new UrlSource();
        // Reads the shared static value that was set to this page's playUrl just above, so the
        // source uses this page's URL.
        urlSource.setUri(GlobalPlayerConfig.playUrl);

        if (playerView != null) {
            // Reads the current config, changes two fields and writes it back before the source is
            // set.
            PlayerConfig config = playerView.getPlayerConfig();
            // 最大延迟5秒
            config.mMaxDelayTime = 5000;
            //打开sei帧解析
            config.mEnableSEI = true;
            playerView.setPlayerConfig(config);
            playerView.setLocalSource(urlSource);


            // 监听焦点变化
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ECLAIR_MR1) {
                // Created here in onCreate, so it already exists when onResume first calls
                // requestAudioFocus with it.
                onAudioFocusListener = new AudioFocusListener(this);
            }
        }

    }

    /**
     * 调整控制条到正常位置
     */
    private void showControls() {
        // The bars reappear only on pages opened with a mid; the player's control view is marked
        // shown in both cases.
        if (hasMid) {
            contentBinding.layoutTopBar.setVisibility(View.VISIBLE);
            contentBinding.layoutBottomInfo.setVisibility(View.VISIBLE);
            contentBinding.layoutBottomBar.setVisibility(View.VISIBLE);
        }
        contentBinding.playerView.getmControlView().setHideState(false);
    }

    private void bindFollowListener() {
        presenter.getBinding().followButton.setOnClickListener(new DialogFollowClickListener(this));
    }

    private void initRxBus() {
        // Both subscriptions go through bindSubscription into addSubscription, so the base
        // activity holds them together with the others.
        bindSubscription(RxBus.getDefault().toObservable(0, RxBusBaseMessage.class)
                .subscribe(new RxMessageAction(this)));
        bindSubscription(RxBus.getDefault().toObservable(44, RxKolBean.class)
                .subscribe(new KolMessageAction(this)));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_player);
        // The status bar is set up right after setContentView because it adjusts
        // contentBinding.layoutTopBar.
        setupStatusBar();
        hideTitleBar();
        initRxBus();
        showContent();
        // initView must run before setupPlayer, which reads playerView and videoInfo assigned
        // there. setContentView must precede both because they use contentBinding.
        initView();
        setupPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts bus code 66 only when the collect state differs from the one loaded; for example,
        // loaded as liked and then uncollected gives true versus false, so it posts.
        if (wasLiked != isFavorite) {
            RxBus.getDefault().post(66, new RxBusBaseMessage());
        }
        if (playerView != null) {
            // Nulling the field makes the later onStop and onKeyDown checks skip the released
            // player.
            playerView.onDestroy();
            playerView = null;
        }
    }

    private void initView() {
        playerView = contentBinding.playerView;
        commentPresenter = new VideoDetailPresenter(this);
        // These keys must match those written in start().
        videoInfo = (VideoInfoBean) getIntent().getSerializableExtra("videoBean");
        mid = getIntent().getStringExtra("mid");
        this.logBean = (AliyunLogBean) getIntent().getSerializableExtra("AliyunLogBean");
        // Sets the page id on secondLogBean, which every later log call in this class reuses.
        this.secondLogBean.setPage_id("video_page");
        // Without mid, no detail is loaded and the bottom bar is hidden. Only the hide listener is
        // wired, so taps still toggle the player controls. With mid, bindResult installs the same
        // listener.
        if (TextUtils.isEmpty(mid)) {
            hasMid = false;
            contentBinding.layoutTopBar.setVisibility(View.INVISIBLE);
            contentBinding.layoutBottomBar.setVisibility(View.GONE);
            playerView.setmOnHideListener(new HideListener(this));
        } else {
            hasMid = true;
            commentPresenter.loadDetail(false, mid, analyzeDetail);
        }
        contentBinding.ivBack.setOnClickListener(new BackClickListener(this));
        contentBinding.tvFollow.setOnClickListener(new FollowClickListener(this));
    }

    /**
     * 显示打赏弹窗
     */
    private void showRewardDialog(int catid) {
        // The chosen diamond amount is forwarded as an award comment, and the dialog is passed
        // along to the request callback.
        RewardDialog dialog = new RewardDialog(this);
        dialog.setOnScoreSelectedListener((diamond) -> {
            sendComment(true, diamond, catid, dialog);
        });
        dialog.show();
    }

    /**
     * Holds the activity weakly so the player view keeping this listener does not keep a finished
     * activity alive; once the activity is collected, callbacks do nothing.
     */
    private static class HideListener implements OnHideListener {

        public WeakReference<VideoPlayerActivity> activityRef;

        public HideListener(VideoPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onHide() {
            VideoPlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.onHide();
            }
        }

        @Override
        public void onShow() {
            VideoPlayerActivity activity = activityRef.get();
            if (activity != null) {
                activity.showControls();
            }
        }
    }

    private void onHide() {
        // When the description is expanded, a hide only collapses it and leaves the controls
        // visible; the next hide hides the bars and the player controls.
        if (isOpen) {
            contentBinding.viewShadow.setVisibility(View.GONE);
            contentBinding.tvExpand.setText("展开");
            isOpen = false;
            contentBinding.layoutDescription.setVisibility(View.GONE);
            contentBinding.tvShortTitle.setVisibility(View.VISIBLE);
            contentBinding.tvTime.setVisibility(View.GONE);
            contentBinding.playerView.setIsOpenText(isOpen);
        } else {
            if (hasMid) {
                contentBinding.layoutTopBar.setVisibility(View.INVISIBLE);
                contentBinding.layoutBottomInfo.setVisibility(View.GONE);
                contentBinding.layoutBottomBar.setVisibility(View.GONE);
            }
            contentBinding.playerView.getmControlView().setHideState(true);
        }
    }

    /**
     * 显示商品列表气泡
     */
    public void showGoodsBubble() {
        //判断气泡是否出现过
        if (!SpUtils.getBoolean("show_video_goods_bubble", false)) {
            View stubView = ((ViewStub) findView(R.id.vs_tip)).inflate();
            RelativeLayout layoutTip = stubView.findViewById(R.id.layout_tip);
            TextView tvBubble = stubView.findViewById(R.id.tv_tip_bubble);
            stubView.setVisibility(View.VISIBLE);
            tvBubble.getViewTreeObserver().addOnGlobalLayoutListener(new BubbleLayoutListener(this, tvBubble));
            layoutTip.postDelayed(() -> {
                SpUtils.putBoolean("show_video_goods_bubble", true);
                layoutTip.setVisibility(View.GONE);
            }, 3000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the comment list: non-empty content is kept. A non-empty commentId marks
        // the video as commented, and the count rises only when the returned "isComment" is false;
        // for example, 9 becomes 10.
        if (requestCode == VideoCommentListActivity.REQUEST_CODE_COMMENT && data != null) {
            if (!TextUtils.isEmpty(data.getStringExtra("commentContent"))) {
                this.commentContent = data.getStringExtra("commentContent");
            }
            if (!TextUtils.isEmpty(data.getStringExtra("commentId"))) {
                this.commentId = data.getStringExtra("commentId");
                if (!data.getBooleanExtra("isComment", false)) {
                    this.commentNum++;
                    contentBinding.tvCommentNum.setText(StringUtils.formatCount(String.valueOf(commentNum)));
                }
                this.isComment = true;
                contentBinding.tvWriteComment.setText("更新评论");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player view returns false, handling ends here with false and the default
        // activity handling is never reached. Only a true result falls through to super.
        if (playerView != null && !playerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Autoplay is switched back on here because onStop turns it off; focus is requested on
        // each resume and given up on each stop.
        if (playerView != null) {
            playerView.setAutoPlay(true);
            playerView.onResume();
            requestAudioFocus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.setAutoPlay(false);
            playerView.onStop();
            abandonAudioFocus();
        }
    }

    /**
     * Left empty, which is why sendCommentRequest calls super.showLoading directly.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onDetailLoaded(ActicleEntityDetailBean.ResultBean resultBean) {
        // The detail result goes straight to bindResult, which logs the page and binds the views.
        bindResult(resultBean);
    }

    @Override
    public void onRelationLoaded(ActicleEntityDetailBean.ResultBean resultBean) {
        // Refreshes follow, collect and commented state from a relation result. Unlike bindDetail,
        // it leaves wasLiked unchanged, so the baseline stays the one from the first detail load.
        ActicleEntityDetailBean.ResultBean.UserBaseInfoBean bean = resultBean.getUserBaseInfo();
        if (bean != null) {
            if (bean.getIsConcern() != null && bean.getIsConcern() == 1) {
                contentBinding.tvFollow.setSelected(true);
                contentBinding.tvFollow.setText("已关注");
            } else {
                contentBinding.tvFollow.setSelected(false);
                contentBinding.tvFollow.setText("关注");
            }
        }
        EntityRelationBean.ResultBean action = resultBean.getAction();
        if (action != null && action.getLike() != null) {
            this.likeNum = action.getLikeNum();
            this.commentId = String.valueOf(action.getCommentId());
            if (action.getLike() != null) {
                if (action.getLike() == 1) {
                    setCollectState(true, likeNum);
                } else {
                    setCollectState(false, likeNum);
                }
            } else {
                setCollectState(false, 0);
            }
            if (action.getIsComment() == 1) {
                this.isComment = true;
                contentBinding.tvWriteComment.setText("更新评论");
            }
        }
        ActicleEntityDetailBean.ResultBean.EntityBean entityBean = resultBean.getEntity();
        // The page params always carry vid and add the entity id and mid only when an entity is
        // present, and then a page view is logged.
        AliParBean par = new AliParBean().setVideoid(vid);
        if (entityBean != null) {
            par.setId(entityBean.getId());
            par.setE_mid(entityBean.getMid());
        }
        this.secondLogBean.setPage_par(par);
        AliyunLogger.logPageView(this.secondLogBean, logBean);

    }

    public void updateFollowState(Integer type) {
        // A null type or any value other than 1 shows the not-followed state.
        if (type != null && type == 1) {
            contentBinding.tvFollow.setSelected(true);
            contentBinding.tvFollow.setText("已关注");
        } else {
            contentBinding.tvFollow.setSelected(false);
            contentBinding.tvFollow.setText("关注");
        }
    }

    /**
     * 设置收藏按钮状态
     *
     * @param status    状态
     * @param collected 数量
     */
    public void setCollectState(boolean status, int collected) {
        // Also keeps isFavorite in step. When not collected, the count shows only when it is above
        // 0, otherwise the "收藏" label. When collected, the count always shows, so 0 is shown as
        // the formatted "0".
        Drawable drawableCollect;
        if (!status) {
            isFavorite = false;
            drawableCollect = getResources().getDrawable(R.drawable.icon_follow_white);
            contentBinding.tvCollect.setTextColor(Color.parseColor("#FFFFFF"));
            if (collected > 0) {
                contentBinding.tvCollect.setText(StringUtils.formatCount(collected));
            } else {
                contentBinding.tvCollect.setText("收藏");
            }
        } else {
            isFavorite = true;
            drawableCollect = getResources().getDrawable(R.drawable.icon_product_collection_checked);
            contentBinding.tvCollect.setTextColor(Color.parseColor("#B76EFF"));
            contentBinding.tvCollect.setText(StringUtils.formatCount(String.valueOf(collected)));
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // its minimum size first.
        drawableCollect.setBounds(0, 0, drawableCollect.getMinimumWidth(), drawableCollect.getMinimumHeight());
        contentBinding.tvCollect.setCompoundDrawables(null, drawableCollect, null, null);
    }

    @Override
    public void onCollectResult(boolean add, String commentContent) {
        // Counts are adjusted from the loaded likeNum using wasLiked. For likeNum 10 loaded as
        // liked, the add-false branch shows 10 and the other branch 9. When not loaded as liked,
        // they show 11 and 10.
        int videoEvent = 1;
        if (!add) {
            ToastUtils.showShortToast("收藏成功");
            if (wasLiked) {
                setCollectState(true, likeNum);
            } else {
                setCollectState(true, likeNum + 1);
            }
        } else {
            videoEvent = 2;
            if (wasLiked) {
                setCollectState(false, likeNum - 1);
            } else {
                setCollectState(false, likeNum);
            }
        }
        // select_type is 1 for the add-false branch and 2 for the other.
        AliyunLogger.logClick(secondLogBean, logBean, "20190610_486", new AliParBean().setE_key("video_like_btn").setSelect_type(videoEvent));

    }

    @Override
    public void onGoodsLoaded(List<ArticleGoodsItemBean> items) {
        // The badge shows the item count, and an empty or null list hides it.
        if (items != null && items.size() > 0) {
            contentBinding.tvGoodsNum.setVisibility(View.VISIBLE);
            contentBinding.tvGoodsNum.setText(String.valueOf(items.size()));
            showGoodsBubble();
            // The popup is built once and reused, so the mid, vType and box it received at
            // creation stay fixed; later calls only replace its data and listener.
            if (goodsPopup == null) {
                goodsPopup = new GoodsPopup(getActivity(), mid, vType, box, secondLogBean, logBean);
            }
            goodsPopup.setData(items);
            goodsPopup.setOnItemClickListener(new GoodsItemListener(this));
        } else {
            contentBinding.tvGoodsNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCommentSent(boolean isBackPress, String commentContent, String commentId) {
        // Any sent comment switches the button to update mode; the count rises only when
        // isBackPress is false.
        isComment = true;
        contentBinding.tvWriteComment.setText("更新评论");
        if (!isBackPress) {
            commentNum++;
            contentBinding.tvCommentNum.setText(StringUtils.formatCount(String.valueOf(commentNum)));
        }
        this.commentContent = commentContent;
        // An empty commentId keeps the previous one.
        if (!TextUtils.isEmpty(commentId)) {
            this.commentId = commentId;
        }
        presenter.dismiss();
    }

    @Override
    public void bindSubscription(Subscription d) {
        // Delegates to the base class's addSubscription.
        addSubscription(d);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindResult(ActicleEntityDetailBean.ResultBean data) {
        // Records the entity id, which submitComment later uses for requests and draft keys, and
        // logs a page view before the views are bound.
        if (data != null && data.getEntity() != null) {
            this.id = data.getEntity().getId();
            AliParBean par = new AliParBean().setVideoid(vid);
            par.setId(this.id);
            par.setE_mid(data.getEntity().getMid());
            this.secondLogBean.setPage_par(par);
            AliyunLogger.logPageView(this.secondLogBean, logBean);
        }
        bindDetail(data);
        //禁用控制条触摸事件
        contentBinding.layoutBottomBar.setOnTouchListener((v, event) -> true);
        contentBinding.tvCollect.setOnClickListener(new CollectClickListener(this));
        contentBinding.tvShare.setOnClickListener(new ShareClickListener(this));
        contentBinding.tvWriteComment.setOnClickListener(new WriteCommentClickListener(this));
        contentBinding.tvCommentNum.setOnClickListener(new CommentListClickListener(this));

        //设置自定义UI
        playerView.setmOnHideListener(new HideListener(this));
        contentBinding.tvGoodsNum.setOnClickListener(new GoodsClickListener(this));

    }

    private void bindDetail(ActicleEntityDetailBean.ResultBean data) {
        // The author section is bound only when a nickname is present, so authorId stays 0
        // otherwise.
        if (data == null) return;
        ActicleEntityDetailBean.ResultBean.UserBaseInfoBean userBaseInfo = data.getUserBaseInfo();
        if (userBaseInfo != null && !TextUtils.isEmpty(userBaseInfo.getNickname())) {
            authorId = userBaseInfo.getUserId();
            ImageLoader.displayImage(contentBinding.ivAvatar, userBaseInfo.getHeadimgurl());
            contentBinding.tvNickname.setText(userBaseInfo.getNickname());
            if (!TextUtils.isEmpty(userBaseInfo.getDescz())) {
                contentBinding.tvAuthorDesc.setText(userBaseInfo.getDescz());
            } else {
                // Without an author description, the formatted skin results are shown instead.
                contentBinding.tvAuthorDesc.setText(UserUtils.formatSkinResults(userBaseInfo.getSkinResults()));
            }

            //博主等级
            if (userBaseInfo.getLevel() != null && userBaseInfo.getLevel() == 2) {
                contentBinding.ivLevelBadge.setVisibility(View.VISIBLE);
                contentBinding.ivAvatar.setOnClickListener(new AvatarClickListener(this));
                contentBinding.layoutAuthorInfo.setOnClickListener(new AuthorInfoClickListener(this));
                contentBinding.tvFollow.setVisibility(View.VISIBLE);
            } else {
                contentBinding.tvFollow.setVisibility(View.GONE);
                contentBinding.ivLevelBadge.setVisibility(View.GONE);
            }

            if (userBaseInfo.getIsConcern() != null && userBaseInfo.getIsConcern() == 1) {
                contentBinding.tvFollow.setSelected(true);
                contentBinding.tvFollow.setText("已关注");
            } else {
                contentBinding.tvFollow.setSelected(false);
                contentBinding.tvFollow.setText("关注");
            }
        }

        String entityInfo = data.getEntityInfo();
        ActicleEntityDetailBean.ResultBean.EntityBean entity = data.getEntity();
        if (entity != null) {
            //设置描述标题
            if (!TextUtils.isEmpty(entity.getTitle())) {
                String title = entity.getTitle();
                contentBinding.tvShortTitle.setText(title);
                contentBinding.tvTitle.setText(title);
                videoTitle = title;
                // The update time is used when positive; otherwise the creation time is shown.
                String updateTime =
                        entity.getUpdateStamp() > 0 ? DateUtils.formatTime(entity.getUpdateStamp()) :
                                DateUtils.formatTime(entity.getCreateStamp());
                contentBinding.tvTime.setText(updateTime);
                contentBinding.tvShortTitle.setOnClickListener(new TitleClickListener(this, entityInfo));
            }
            this.vType = entity.getvType();
            this.box = entity.getBox();
            // Goods are requested only after an entity arrives, so vType and box are already set
            // when onGoodsLoaded builds the popup.
            commentPresenter.loadGoods(mid);
            if (entity.getvType() == 0) {
                contentBinding.ivExpand.setVisibility(View.VISIBLE);
                contentBinding.ivExpand.setOnClickListener(new ExpandIconClickListener(this));
            }
        }
        //设置描述标题
        if (TextUtils.isEmpty(entityInfo)) {
            contentBinding.tvExpand.setVisibility(View.GONE);
        } else {
            contentBinding.tvExpand.setVisibility(View.VISIBLE);
            // The entity info is rendered as HTML in the expanded description.
            contentBinding.tvDescription.setText(Html.fromHtml(entityInfo));
            contentBinding.tvExpand.setOnClickListener(new ExpandTextClickListener(this));
        }
        commentContent = data.getCommentContent();
        EntityRelationBean.ResultBean action = data.getAction();
        if (data.getEntity() != null) {
            commentNum = data.getEntity().getCommentNum();
            // A zero comment count shows the "评论" label instead of a number.
            if (commentNum > 0) {
                contentBinding.tvCommentNum.setText(StringUtils.formatCount(data
                        .getEntity().getCommentNum()));
            } else {
                contentBinding.tvCommentNum.setText("评论");
            }
        }
        if (action != null && action.getLike() != null) {
            this.likeNum = action.getLikeNum();
            this.commentId = String.valueOf(action.getCommentId());
            if (action.getLike() != null) {
                if (action.getLike() == 1) {
                    // wasLiked is set only here, from the first detail load.
                    wasLiked = true;
                    setCollectState(true, likeNum);
                } else {
                    setCollectState(false, likeNum);
                }
            } else {
                setCollectState(false, 0);
            }
            if (action.getIsComment() == 1) {
                isComment = true;
                contentBinding.tvWriteComment.setText("更新评论");
            }
        }
    }

    /**
     * 发送评论
     *
     * @param isAward 是否是打赏
     * @param score   打赏分数
     */
    private void sendComment(boolean isAward, int score, int catid, RewardDialog dialog) {
        // Plain comments go through the same request with an evaluation of 0.
        sendCommentRequest(isAward, score, catid, dialog, 0);
    }

    /**
     * 发送评论请求
     */
    private void sendCommentRequest(boolean isAward, int score, int catid, RewardDialog dialog, int evaluation) {
        logVideoEvent(score, catid);
        // Calls the base showLoading directly because this class overrides showLoading with an
        // empty body.
        super.showLoading();
        // The author name is read from the nickname view, so it is whatever text that view holds
        // if bindDetail skipped the author section.
        String authorName = contentBinding.tvNickname.getText().toString();
        ScoreRequest request = new ScoreRequest();
        request.send(mid,
                score,
                6,
                vid,
                authorName,
                new ScoreResultCallback(this, dialog, catid, score));
    }

}
