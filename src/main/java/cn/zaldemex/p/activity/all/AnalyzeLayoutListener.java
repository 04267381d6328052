/*
 * On every global layout, checks whether the ingredient text is cut off. Only when it is, a click
 * on the text hides the short text and shows the full-text view.
 */
package cn.zaldemex.p.activity.all;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.zaldemex.p.R;

/**
 * 识别出的成分文字被截断时，点击文字展开为全文
 */
public class AnalyzeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final OCRIngreAnalyzeActivity activity;

    public AnalyzeLayoutListener(OCRIngreAnalyzeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        final TextView text = activity.findViewById(R.id.ingredients_text);
        final View fullText = activity.findViewById(R.id.ingredients_full_text);
        Layout layout = text.getLayout();
        // A null layout before the first measure, or no ellipsis on the last line, counts as not
        // truncated.
        boolean truncated = layout != null && layout.getLineCount() > 0
                && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
        // Passing null clears any earlier click listener once the text fits.
        text.setOnClickListener(truncated ? v -> {
            text.setVisibility(View.GONE);
            fullText.setVisibility(View.VISIBLE);
        } : null);
    }
}
