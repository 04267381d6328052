/*
 * Pull-to-refresh header whose visible height is the height of an inflated content view. onMove
 * resizes that view with the drag and switches between normal and release-to-refresh around
 * headerHeight. releaseAction then either starts refreshing and holds the header at headerHeight
 * or collapses it to zero, and refreshComplete returns to normal and collapses. mState holds the
 * current state, and every height change goes through setVisibleHeight, either directly or through
 * an animator.
 */
package cn.zaldemex.p.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.zaldemex.p.R;

import me.jingbin.library.BaseRefreshHeader;

public class MlxxHomeRefreshView extends LinearLayout implements BaseRefreshHeader {
    public LinearLayout contentView;
    public final static int ROTATE_DURATION = 180;
    public ProgressBar mProgress;
    public Animation rotateDownAnimation;
    public Animation rotateUpAnimation;
    public int headerHeight;


    // 状态：0 正常，1 松手可刷新，2 刷新中，3 刷新完成
    public int mState = 0;

    public MlxxHomeRefreshView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        // The content starts at zero height, so the header stays collapsed until it is dragged.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_home_view_mlxx, null);
        addView(contentView, params);
        // Bottom gravity keeps the content pinned to the lower edge as it grows.
        setGravity(Gravity.BOTTOM);

        mProgress = findViewById(R.id.pb_progress);

        measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // headerHeight is both the pull distance that arms a refresh and the height held while
        // refreshing.
        headerHeight = getMeasuredHeight();

        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(ROTATE_DURATION);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(ROTATE_DURATION);
        rotateDownAnimation.setFillAfter(true);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void animateVisibleHeight(int targetHeight) {
        // The animation starts from the current content height, so it continues from wherever the
        // drag left the header.
        ValueAnimator height = ValueAnimator.ofInt(getVisibleHeight(), targetHeight);
        height.setDuration(300).start();
        //属性动画 动态更新 视图高度
        height.addUpdateListener(new HeaderHeightUpdateListener(this));
        height.addListener(new HeaderHeightAnimatorListener(this, targetHeight));
        height.start();
    }

    /**
     * 动态更新 视图高度
     */
    public static void applyVisibleHeight(MlxxHomeRefreshView header, int height) {
        header.setVisibleHeight(height);
    }

    /**
     * 设置可见高度
     */
    private void setVisibleHeight(int height) {
        // An upward drag can push the sum negative: visible 10 plus delta -25 gives -15, which is
        // clamped to 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    /**
     * 完成刷新
     */
    @Override
    public void refreshComplete() {
        // Going through done hides the progress before normal shows it again; each call changes
        // mState, so the early return in setState skips neither.
        setState(STATE_DONE);
        setState(STATE_NORMAL);
        animateVisibleHeight(0);
    }

    /**
     * 松开刷新
     */
    @Override
    public boolean releaseAction() {
        int height = getVisibleHeight();
        int targetHeight = 0;
        boolean ret = false;

        // Only normal or release-to-refresh can start a refresh. With headerHeight 100, visible
        // 150 returns true and settles at 100, while visible 80 returns false and collapses to 0.
        if (height > headerHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            ret = true;
        }

        // A release during an ongoing refresh keeps the header open at headerHeight without
        // returning true.
        if (mState == STATE_REFRESHING) {
            targetHeight = headerHeight;
        }
        animateVisibleHeight(targetHeight);
        return ret;
    }

    /**
     * 移动
     */
    @Override
    public void onMove(float delta) {
        // Upward drags are ignored while the header is fully collapsed.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // While refreshing or done, the drag only resizes the header and the state stays the
            // same.
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                //如果整个可见高度大于头部购高度，并且状态不是松手就刷新的状态，我们就设置成松手就刷新 的状态，否则设置成正常的状态
                if (getVisibleHeight() > headerHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    /**
     * 获取当前状态
     */
    @Override
    public int getState() {
        return mState;
    }

    /**
     * 获取可见高度
     */
    @Override
    public int getVisibleHeight() {
        // Reads the last laid-out height, which trails a newly set layout-params height until the
        // next layout pass.
        return contentView.getHeight();
    }


    /**
     * 如果两个状态相同就不执行，
     * 如果状态是刷新中，显示进度并动画执行到头部的高度
     * 如果状态是刷新完成，隐藏进度
     * 其他状态显示进度
     */
    @Override
    public void setState(int state) {
        if (state == mState) return;

        if (state == STATE_REFRESHING) { // 显示进度
            mProgress.setVisibility(VISIBLE);
            animateVisibleHeight(headerHeight);
        } else if (state == STATE_DONE) { // 隐藏进度

            mProgress.setVisibility(INVISIBLE);
        } else { // 显示进度
            mProgress.setVisibility(VISIBLE);
        }
        mState = state;
    }
}
