/*
 * Connects a SkinIndexContentAdapter.Holder's container and text fields to its row view, and
 * clears them on unbind. Each lookup in the constructor throws if its id is missing or the view is
 * of another type. unbind nulls the target first, so a second call throws.
 */
package cn.zaldemex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

public class SkinIndexContentAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that state is what the repeat-call check tests.
   */
  private SkinIndexContentAdapter.Holder target;

  @UiThread
  public SkinIndexContentAdapter$Holder_ViewBinding(SkinIndexContentAdapter.Holder target,
      View source) {
    this.target = target;

    target.rlSkinIndexItem = Utils.findRequiredViewAsType(source, R.id.rl_skin_index_item, "field 'rlSkinIndexItem'", RelativeLayout.class);
    target.tvSkinIndexContent = Utils.findRequiredViewAsType(source, R.id.tv_skin_index_content, "field 'tvSkinIndexContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinIndexContentAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSkinIndexItem = null;
    target.tvSkinIndexContent = null;
  }
}
