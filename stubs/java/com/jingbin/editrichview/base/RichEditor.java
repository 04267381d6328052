package com.jingbin.editrichview.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the rich text editor library (com.jingbin.editrichview, not served by any registry
 * here). A cover line, a title field and a body field; pictures and goods are put into the body as
 * HTML, and the title and body are handed back through OnOutHandleListener.
 */
public class RichEditor extends LinearLayout {

    public interface OnOutHandleListener {
        /** The cover was tapped. */
        void onClickHeadImage();

        void onGetTitleContent(String title, String content);
    }

    protected final TextView coverView;
    protected final EditText titleView;
    protected final EditText contentView;
    private String titleImage;
    private OnOutHandleListener onOutHandleListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        coverView = new TextView(context);
        coverView.setText("添加封面");
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        coverView.setPadding(pad, pad, pad, pad);
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOutHandleListener != null) {
                    onOutHandleListener.onClickHeadImage();
                }
            }
        });
        titleView = new EditText(context);
        titleView.setHint("标题");
        contentView = new EditText(context);
        contentView.setHint("正文");
        addView(coverView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnOutHandleListener(OnOutHandleListener listener) {
        onOutHandleListener = listener;
    }

    public void setTitleImage(String src) {
        titleImage = src;
        coverView.setText(TextUtils.isEmpty(src) ? "添加封面" : "封面：" + src);
    }

    public void setTitleAndContent(String title, String content) {
        titleView.setText(title == null ? "" : title);
        contentView.setText(content == null ? "" : content);
    }

    /** Hands the current title and body to OnOutHandleListener. */
    public void getTitleAndContent() {
        if (onOutHandleListener != null) {
            onOutHandleListener.onGetTitleContent(titleView.getText().toString(), contentView.getText().toString());
        }
    }

    public void insertImage(String src) {
        contentView.append("<img src=\"" + src + "\"/>");
    }

    /** A goods card: the goods id and its data as JSON. */
    public void insertGoods(int id, String json) {
        contentView.append("<goods id=\"" + id + "\">" + TextUtils.htmlEncode(json) + "</goods>");
    }
}
