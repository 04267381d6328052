/*
 * Connects the three view fields of CompareCommentChildAdapter.Holder to views in an item row, and
 * clears them again in unbind. ButterKnife.bind in the holder's constructor creates this class,
 * and unbind may run only once.
 */
package cn.zaldemex.app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

public class CompareCommentChildAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind sets it to null, so a second unbind call fails instead of
     * silently repeating.
     */
    private CompareCommentChildAdapter.Holder target;

    @android.support.annotation.UiThread
    public CompareCommentChildAdapter$Holder_ViewBinding(CompareCommentChildAdapter.Holder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if source lacks the id or the view has another type, so a
        // layout mismatch shows up when the row is built. The quoted field name is used in that
        // error message.
        target.tvCompareCommentTowerItemTxt = Utils.findRequiredViewAsType(source, R.id.tv_compare_comment_tower_item_txt, "field 'tvCompareCommentTowerItemTxt'", TextView.class);
        target.tvCompareCommentTowerItemNum = Utils.findRequiredViewAsType(source, R.id.tv_compare_comment_tower_item_num, "field 'tvCompareCommentTowerItemNum'", TextView.class);
        target.rlChildCommentItem = Utils.findRequiredViewAsType(source, R.id.rl_child_comment_item, "field 'rlChildCommentItem'", RelativeLayout.class);
    }

    @android.support.annotation.CallSuper
    @Override
    public void unbind() {
        CompareCommentChildAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCompareCommentTowerItemTxt = null;
        target.tvCompareCommentTowerItemNum = null;
        target.rlChildCommentItem = null;
    }
}
