/*
 * Shows a tip bubble, sized to its content, that closes when it is tapped or when the user touches
 * outside it. The caller chooses where to show it.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.zaldemex.p.R;

/**
 * 盒子价格上方的提示气泡，点外面消失
 */
public class PriceTipPopup extends PopupWindow {

    public PriceTipPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_price_tip, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A transparent background, set together with outside-touchable, so that touching outside
        // the bubble closes it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(v -> dismiss());
    }
}
