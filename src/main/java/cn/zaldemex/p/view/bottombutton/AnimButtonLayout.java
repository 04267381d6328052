/*
 * Floating bottom button that expands into a panel with write-comment and write-article actions.
 * toggle and collapse drive a two-phase sequence: the AnimatorSet scales the background and
 * rotates the plus icon, and its end listener either opens the panel through ExpandAnimator or
 * completes a close. isFirst holds the closed state, and animating blocks new requests until both
 * phases end. A tap on an action item is queued in pendingAction and delivered only after the
 * close finishes.
 */
package cn.zaldemex.p.view.bottombutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.app.utils.ScreenUtils;

/**
 * 底部 浮动button
 */

public class AnimButtonLayout extends RelativeLayout {

    private Context mContext;
    private RelativeLayout contentLayout;
    private RelativeLayout expandLayout;
    private ImageView imageBg;
    private ImageView imageAdd;
    private AnimatorSet animatorSet;
    /**
     * Set at the start of toggle or collapse and cleared only by the last callback of the
     * sequence, so it spans both the ExpandAnimator phase and the AnimatorSet phase.
     */
    private boolean animating = false;
    /**
     * True while the panel is closed; the end listener flips it, and play reads it to choose the
     * opening or closing direction.
     */
    private boolean isFirst = true;
    private AnimButtonClickListener clickListener;
    /**
     * 0 means no queued action, 1 a comment and 2 an article; the end listener consumes it and
     * resets it after a close completes.
     */
    private int pendingAction = 0;

    public AnimButtonLayout(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public AnimButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }


    /**
     * 初始化
     *
     * @param context
     */
    public void init(final Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views directly as children of this
        // layout.
        View mView = layoutInflater.inflate(R.layout.layout_anim_button, this);
        contentLayout = (RelativeLayout) mView.findViewById(R.id.relativeLayout);
        expandLayout = (RelativeLayout) mView.findViewById(R.id.rl_expand);
        imageBg = (ImageView) mView.findViewById(R.id.image_bg);
        imageAdd = (ImageView) mView.findViewById(R.id.image_add);
        TextView commentView = (TextView) mView.findViewById(R.id.tv_write_comment);
        TextView articleView = (TextView) mView.findViewById(R.id.tv_write_article);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        animatorSet = new AnimatorSet();
        // One set is reused by every play call; its 300 ms covers scale and rotation together, and
        // its listener is what advances the sequence.
        animatorSet.setDuration(300);
        animatorSet.addListener(animatorListener);
        // One listener serves all four views and dispatches by view id.
        expandLayout.setOnClickListener(onClickListener);
        imageBg.setOnClickListener(onClickListener);
        commentView.setOnClickListener(onClickListener);
        articleView.setOnClickListener(onClickListener);

    }


    /**
     * 弹出或者收缩
     */
    public void toggle() {
        if (!animating) {
            animating = true;
            // When closed, the opening scale plays first; the panel itself opens afterwards in the
            // end listener.
            if (isFirst) {//当前为收起状态
                play();
            } else {
                // When open, the panel shrinks first and only then does the reverse scale and
                // rotation run. The radius is half of 54dp, e.g. 54.0 where 54dp converts to 108
                // px.
                ExpandAnimator.close(expandLayout, ScreenUtils.dip2px(mContext, 54.0F) / 2.0F, new ExpandAnimator.AnimationEndCallback() {
                    @Override
                    public void onEnd() {
                        play();
                    }
                });
            }

        }
    }

    /**
     * Acts only when open and idle; unlike toggle it never opens, so a tap on the expanded area
     * can only close it.
     */
    public void collapse() {

        if (!isFirst && !animating) {
            animating = true;
            ExpandAnimator.close(expandLayout, ScreenUtils.dip2px(mContext, 54.0F) / 2.0F, new ExpandAnimator.AnimationEndCallback() {
                @Override
                public void onEnd() {
                    play();
                }
            });
        }
    }

    /**
     * 动画是否正在播放
     *
     * @return 返回播放状态
     */
    public boolean isAnimating() {
        // Reports only the AnimatorSet phase, so during an ExpandAnimator open or close this
        // returns false even though animating is true.
        return animatorSet.isRunning();
    }

    /**
     * Direction comes from isFirst: closed gives scale 1 to 1.25 and rotation 0 to 45 degrees,
     * open gives 1.25 to 1 and 45 to 90 degrees.
     */
    private void play() {
        float fromScale = 1.0f;
        float toScale = 1.25f;
        float fromDegrees = 0.0f;
        float toDegrees = 45.0f;
        if (!isFirst) {
            fromScale = 1.25f;
            toScale = 1.0f;
            fromDegrees = 45.0f;
            toDegrees = 90.0f;
        }
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(imageBg, "scaleX", fromScale, toScale);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(imageBg, "scaleY", fromScale, toScale);
        ObjectAnimator objectAnimatorRotate = ObjectAnimator.ofFloat(imageAdd, "rotation", fromDegrees, toDegrees);
        if (animatorSet != null) {
            if (!isFirst) {
                // The background was hidden after opening, so it is shown again before it scales
                // back down; the panel's listener is removed so it stops reacting to taps while
                // closing.
                imageBg.setVisibility(View.VISIBLE);
                expandLayout.setOnClickListener(null);
            }
            animatorSet.play(objectAnimatorX).with(objectAnimatorY).with(objectAnimatorRotate);
            animatorSet.start();
        }
    }

    /**
     * 是否处于收起状态
     */
    public boolean isClosed() {
        return isFirst;
    }

    public void setClickListener(AnimButtonClickListener listener) {
        this.clickListener = listener;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.image_bg://打开或者关闭
                    // With an external listener set, the host decides, and toggle runs only if the
                    // host calls it.
                    if (clickListener != null) {
                        clickListener.onToggleClick();
                    } else {
                        toggle();
                    }

                    break;
                case R.id.rl_expand://关闭
                    collapse();
                    break;

                case R.id.tv_write_comment://写评论
                    // The action is recorded only when idle; mid-animation toggle is ignored too,
                    // so the tap starts nothing.
                    if (!animating) {
                        pendingAction = 1;
                    }
                    toggle();
                    break;
                case R.id.tv_write_article://写文章
                    if (!animating) {
                        pendingAction = 2;
                    }
                    toggle();
                    break;

                default:
                    break;
            }
        }
    };

    //当前动画结束的时候监听
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // isFirst still holds the state from before the animation: true means the opening
            // scale just ended and the panel must now expand.
            if (isFirst) {
                imageBg.setVisibility(View.INVISIBLE);
                // Restores the panel listener that play removed on the previous close.
                expandLayout.setOnClickListener(onClickListener);
                //第一次弹出动画结束
                ExpandAnimator.open(expandLayout, contentLayout, ScreenUtils.dip2px(mContext, 54.0F) / 2.0F, new ExpandAnimator.AnimationEndCallback() {
                    @Override
                    public void onEnd() {
                        // The state is marked open and input allowed again only once the panel has
                        // fully opened.
                        isFirst = false;
                        animating = false;
                    }
                });
            } else {
                //收缩动画
                isFirst = true;
                animating = false;
                // Delivers the queued action after the close. E.g. tapping write-comment while
                // open sets 1, the close runs, and onWriteComment is called here with
                // pendingAction back at 0. Without a clickListener the action is still cleared.
                if (pendingAction == 1) {
                    pendingAction = 0;
                    if (clickListener != null) {
                        clickListener.onWriteComment();
                    }
                } else if (pendingAction == 2) {
                    pendingAction = 0;
                    if (clickListener != null) {
                        clickListener.onWriteArticle();
                    }
                }
            }
        }
    };
}
