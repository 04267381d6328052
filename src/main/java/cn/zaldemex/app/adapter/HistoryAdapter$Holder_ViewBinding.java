/*
 * Binds the four views of HistoryAdapter.Holder from an inflated row and releases them in unbind.
 * The fourth view, line, is fetched as a plain View without a type check.
 */
package cn.zaldemex.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

public class HistoryAdapter$Holder_ViewBinding implements Unbinder {
    private HistoryAdapter.Holder target;

    @android.support.annotation.UiThread
    public HistoryAdapter$Holder_ViewBinding(HistoryAdapter.Holder target, View source) {
        this.target = target;

        // A missing id throws with the quoted field name in the message, so the row passed as
        // source must contain all four ids.
        target.txtHistoryContent = Utils.findRequiredViewAsType(source, R.id.txt_history_content, "field 'txtHistoryContent'", TextView.class);
        target.rlCancel = Utils.findRequiredViewAsType(source, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
        target.llItemSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_item_search_history, "field 'llItemSearchHistory'", LinearLayout.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @android.support.annotation.CallSuper
    @Override
    public void unbind() {
        HistoryAdapter.Holder target = this.target;
        // Rejects a repeated unbind, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtHistoryContent = null;
        target.rlCancel = null;
        target.llItemSearchHistory = null;
        target.line = null;
    }
}
