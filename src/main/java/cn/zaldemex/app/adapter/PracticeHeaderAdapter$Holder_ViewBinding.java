/*
 * Binds the image, title and container views of a PracticeHeaderAdapter.Holder to its grid cell
 * view, and releases them again. The constructor performs one required, type-checked lookup per
 * field under source. unbind drops the holder reference and nulls the three fields, and it throws
 * on any repeat call.
 */
package cn.zaldemex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PracticeHeaderAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here means the fields were already released.
   */
  private PracticeHeaderAdapter.Holder target;

  @UiThread
  public PracticeHeaderAdapter$Holder_ViewBinding(PracticeHeaderAdapter.Holder target, View source) {
    this.target = target;

    // Throws if the cell layout lacks this id or holds another view type there.
    target.ivItemPracticeGrid = Utils.findRequiredViewAsType(source, R.id.iv_item_practice_grid, "field 'ivItemPracticeGrid'", SimpleDraweeView.class);
    target.tvItemPracticeGrid = Utils.findRequiredViewAsType(source, R.id.tv_item_practice_grid, "field 'tvItemPracticeGrid'", TextView.class);
    target.llItemPracticeGrid = Utils.findRequiredViewAsType(source, R.id.ll_item_practice_grid, "field 'llItemPracticeGrid'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeHeaderAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemPracticeGrid = null;
    target.tvItemPracticeGrid = null;
    target.llItemPracticeGrid = null;
  }
}
