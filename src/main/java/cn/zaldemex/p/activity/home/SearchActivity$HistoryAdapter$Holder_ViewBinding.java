/*
 * Fills the four view fields of a search-history row holder from a row view, and clears them again
 * in unbind. The constructor does all lookups at once, and unbind may run only once per binding.
 */
package cn.zaldemex.p.activity.home;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

public class SearchActivity$HistoryAdapter$Holder_ViewBinding implements Unbinder {
    private SearchActivity.HistoryAdapter.Holder holder;

    @UiThread
    public SearchActivity$HistoryAdapter$Holder_ViewBinding(SearchActivity.HistoryAdapter.Holder holder, View view) {
        this.holder = holder;
        // Each lookup throws if the id is missing from the row view or, for typed lookups, the
        // view is not of the given class; the quoted text names the field in that error.
        holder.txtHistoryContent = Utils.findRequiredViewAsType(view, R.id.txt_history_content, "field 'txtHistoryContent'", TextView.class);
        holder.rlCancel = Utils.findRequiredViewAsType(view, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
        holder.llItemSearchHistory = Utils.findRequiredViewAsType(view, R.id.ll_item_search_history, "field 'llItemSearchHistory'", LinearLayout.class);
        holder.line = Utils.findRequiredView(view, R.id.line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity.HistoryAdapter.Holder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the stored holder first is what makes a second unbind call fail on the null
            // check above.
            this.holder = null;
            holder.txtHistoryContent = null;
            holder.rlCancel = null;
            holder.llItemSearchHistory = null;
            holder.line = null;
        }
    }
}
