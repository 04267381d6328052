/*
 * Shows a small white "举报" text button as a dropdown under an anchor view. A tap closes the popup
 * and then notifies the listener set through setOnReportListener. That listener may be set or
 * replaced at any time before the tap.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 评论右上角的“举报”小浮层，点一下交给 OnReportListener
 */
public class ReportPopup extends PopupWindow {

    public interface OnReportListener {
        void onReport();
    }

    private OnReportListener onReportListener;

    public ReportPopup(Context context) {
        super(context);
        TextView reportView = new TextView(context);
        reportView.setText("举报");
        reportView.setTextSize(14);
        reportView.setTextColor(Color.parseColor("#333333"));
        reportView.setGravity(Gravity.CENTER);
        // 10dp is converted to pixels here. At density 3.0 this gives 30px, so the text gets 30px
        // above and below and 60px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        reportView.setPadding(padding * 2, padding, padding * 2, padding);
        reportView.setBackgroundColor(Color.WHITE);
        reportView.setOnClickListener(v -> {
            // The popup closes before the callback, so the listener can open another screen or
            // dialog without this popup still on top.
            dismiss();
            if (onReportListener != null) {
                onReportListener.onReport();
            }
        });
        setContentView(reportView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with focusable, this lets a tap outside the button close the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnReportListener(OnReportListener listener) {
        this.onReportListener = listener;
    }

    /**
     * 显示在 anchor 下方
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
