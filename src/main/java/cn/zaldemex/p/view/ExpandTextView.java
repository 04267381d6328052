/*
 * Holds the collapsed line limit in collapsedLines and the current state in expanded. The
 * setMaxLines override, setCloseText and the click toggle each hand TextView either that limit or
 * Integer.MAX_VALUE.
 */
package cn.zaldemex.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文本：先显示 maxLines 行，点击展开全文，再点击收起；每次切换回调 OnChangeListener
 */
public class ExpandTextView extends TextView {

    public interface OnChangeListener {
        void onChange(boolean isExpand);
    }

    private int collapsedLines;
    private int availableWidth;
    private boolean expanded;
    private OnChangeListener listener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Zero means no limit has been recorded yet, so the text starts with no limit until
        // setMaxLines runs.
        if (collapsedLines == 0) {
            collapsedLines = Integer.MAX_VALUE;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setAvailableWidth(int availableWidth) {
        this.availableWidth = availableWidth;
        setMaxWidth(availableWidth);
    }

    @Override
    public void setMaxLines(int maxLines) {
        collapsedLines = maxLines;
        // While the text is expanded, the new limit is only remembered and takes effect at the
        // next collapse.
        super.setMaxLines(expanded ? Integer.MAX_VALUE : maxLines);
    }

    /**
     * Shows the text collapsed to the max lines.
     */
    public void setCloseText(CharSequence text) {
        // Forces the collapsed state without calling the listener, so new text always starts
        // collapsed.
        expanded = false;
        super.setMaxLines(collapsedLines);
        setText(text);
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public boolean isExpand() {
        return expanded;
    }

    private void toggle() {
        expanded = !expanded;
        super.setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        if (listener != null) {
            // Reports the new state after the line limit has already changed.
            listener.onChange(expanded);
        }
    }
}
