/*
 * Wraps the tip layout in a non-focusable, content-sized popup with a transparent background that
 * closes when tapped.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.zaldemex.p.R;

/**
 * 成分表上的一次性提示气泡，点它或点外面关闭。
 */
public class TipPopup extends PopupWindow {

    public TipPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popu_tip, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setBackgroundDrawable(new ColorDrawable(0));
        // Outside touches close the popup; on older platform versions this works only because a
        // background drawable is set.
        setOutsideTouchable(true);
        getContentView().setOnClickListener(v -> dismiss());
    }
}
