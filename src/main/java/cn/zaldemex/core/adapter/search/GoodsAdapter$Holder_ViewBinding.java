/*
 * Binds the four views of a GoodsAdapter.Holder from its row into the holder fields at
 * construction and sets them to null on unbind. Each lookup is a required one, so a missing id or
 * a view of another class fails at construction. A second unbind throws IllegalStateException.
 */
package cn.zaldemex.core.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class GoodsAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here shows that unbind has already run.
   */
  private GoodsAdapter.Holder target;

  @UiThread
  public GoodsAdapter$Holder_ViewBinding(GoodsAdapter.Holder target, View source) {
    this.target = target;

    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.searchGoodsImage = Utils.findRequiredViewAsType(source, R.id.search_goods_image, "field 'searchGoodsImage'", SimpleDraweeView.class);
    target.searchGoodsName = Utils.findRequiredViewAsType(source, R.id.search_goods_name, "field 'searchGoodsName'", TextView.class);
    target.searchGoodsAlias = Utils.findRequiredViewAsType(source, R.id.search_goods_alias, "field 'searchGoodsAlias'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.searchGoodsImage = null;
    target.searchGoodsName = null;
    target.searchGoodsAlias = null;
  }
}
