/*
 * Wires a GoodsCompareHolder to its item layout. The constructor finds the two product images and
 * titles, the middle PK image and the clickable container by id, and stores them in the holder;
 * unbind clears them. unbind works only once: it nulls the stored target first, so any later call
 * throws.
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

public class WelfareDetailAdapter$GoodsCompareHolder_ViewBinding implements Unbinder {
  private WelfareDetailAdapter.GoodsCompareHolder target;

  @UiThread
  public WelfareDetailAdapter$GoodsCompareHolder_ViewBinding(
      WelfareDetailAdapter.GoodsCompareHolder target, View source) {
    this.target = target;

    // The string argument names the field in the error raised when the id is absent or the view
    // found there has another type.
    target.ivCompareItemGood1 = Utils.findRequiredViewAsType(source, R.id.iv_compare_item_good1, "field 'ivCompareItemGood1'", SimpleDraweeView.class);
    target.tvCompareItemGood1 = Utils.findRequiredViewAsType(source, R.id.tv_compare_item_good1, "field 'tvCompareItemGood1'", TextView.class);
    target.ivCompareItemPk = Utils.findRequiredViewAsType(source, R.id.iv_compare_item_pk, "field 'ivCompareItemPk'", SimpleDraweeView.class);
    target.ivCompareItemGood2 = Utils.findRequiredViewAsType(source, R.id.iv_compare_item_good2, "field 'ivCompareItemGood2'", SimpleDraweeView.class);
    target.tvCompareItemGood2 = Utils.findRequiredViewAsType(source, R.id.tv_compare_item_good2, "field 'tvCompareItemGood2'", TextView.class);
    target.llCompareItem = Utils.findRequiredViewAsType(source, R.id.ll_compare_item, "field 'llCompareItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareDetailAdapter.GoodsCompareHolder target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCompareItemGood1 = null;
    target.tvCompareItemGood1 = null;
    target.ivCompareItemPk = null;
    target.ivCompareItemGood2 = null;
    target.tvCompareItemGood2 = null;
    target.llCompareItem = null;
  }
}
