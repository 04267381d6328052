/*
 * Builds, in code, a horizontal row of three text options. Each option closes the popup and then
 * calls one method of the callback set by setCallback. The popup wraps its content, and being
 * focusable and outside-touchable with a transparent background lets a tap elsewhere close it.
 * show places it below the given anchor view.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zaldemex.p.callback.ReplyPopupCallback;

/**
 * 评论右上角“更多”浮层：点赞、回复、举报，点一项交给 ReplyPopupCallback
 */
public class CommentPopup extends PopupWindow {

    private ReplyPopupCallback callback;

    public CommentPopup(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(option(context, "点赞", v -> {
            // The popup closes even when no callback is set; the other two options do the same.
            dismiss();
            if (callback != null) {
                callback.onLike();
            }
        }));
        layout.addView(option(context, "回复", v -> {
            dismiss();
            if (callback != null) {
                callback.onReply();
            }
        }));
        layout.addView(option(context, "举报", v -> {
            dismiss();
            if (callback != null) {
                callback.onReport();
            }
        }));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Padding is 10dp converted to pixels by screen density and doubled horizontally. For example,
     * at density 3.0 that gives 30px top and bottom and 60px left and right. setTextSize(float)
     * uses sp, so 14 means 14sp.
     */
    private TextView option(Context context, String text, View.OnClickListener click) {
        TextView view = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(text);
        view.setOnClickListener(click);
        return view;
    }

    /**
     * The handlers read this field when clicked, so it may be set or replaced at any time before a
     * tap.
     */
    public void setCallback(ReplyPopupCallback callback) {
        this.callback = callback;
    }

    /**
     * 显示在 anchor 下方
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
