/*
 * Editor whose bottom-menu buttons, matched by position, forward taps to one listener; taps are
 * dropped while none is set.
 */
package com.jingbin.editrichview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jingbin.editrichview.base.RichEditor;

/**
 * Stand-in for the rich text editor library's editor with a bottom menu (com.jingbin.editrichview,
 * not served by any registry here). The menu's first button asks for a picture, its second for
 * goods.
 */
public class SimpleRichEditor extends RichEditor {

    public interface OnButtonClickListener {
        void onInsertImage();

        void onInsertGoods();
    }

    private OnButtonClickListener onButtonClickListener;

    public SimpleRichEditor(Context context) {
        super(context);
    }

    public SimpleRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    public void setLuBottomMenu(View menu) {
        if (!(menu instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) menu;
        if (group.getChildCount() > 0) {
            group.getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onInsertImage();
                    }
                }
            });
        }
        if (group.getChildCount() > 1) {
            group.getChildAt(1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onInsertGoods();
                    }
                }
            });
        }
    }
}
