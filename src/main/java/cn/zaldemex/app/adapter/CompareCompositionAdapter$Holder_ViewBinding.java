/*
 * Looks up the five views of CompareCompositionAdapter.Holder in an inflated row and stores them
 * in the holder's fields, then nulls them in unbind. ButterKnife.bind creates this class from the
 * holder's constructor.
 */
package cn.zaldemex.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

public class CompareCompositionAdapter$Holder_ViewBinding implements Unbinder {
    private CompareCompositionAdapter.Holder target;

    @android.support.annotation.UiThread
    public CompareCompositionAdapter$Holder_ViewBinding(CompareCompositionAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, with the
        // quoted field name in the message. Every id listed here must therefore exist in the row
        // that is passed as source.
        target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
        target.tvCompositionNameLeft = Utils.findRequiredViewAsType(source, R.id.tv_composition_name_left, "field 'tvCompositionNameLeft'", TextView.class);
        target.tvCompositionContentLeft = Utils.findRequiredViewAsType(source, R.id.tv_composition_content_left, "field 'tvCompositionContentLeft'", TextView.class);
        target.tvCompositionNameRight = Utils.findRequiredViewAsType(source, R.id.tv_composition_name_right, "field 'tvCompositionNameRight'", TextView.class);
        target.tvCompositionContentRight = Utils.findRequiredViewAsType(source, R.id.tv_composition_content_right, "field 'tvCompositionContentRight'", TextView.class);
    }

    @android.support.annotation.CallSuper
    @Override
    public void unbind() {
        CompareCompositionAdapter.Holder target = this.target;
        // Guards against a second unbind: target is nulled just below, so repeating the call
        // throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llItem = null;
        target.tvCompositionNameLeft = null;
        target.tvCompositionContentLeft = null;
        target.tvCompositionNameRight = null;
        target.tvCompositionContentRight = null;
    }
}
