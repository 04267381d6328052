/*
 * Attaches the five view fields of a HotlistDetailAdapter.Holder to the matching children of its
 * row view, and later releases them. The constructor resolves each id under source with a
 * required, type-checked lookup. unbind clears the holder reference first and then nulls each
 * field, so an instance can be unbound exactly once.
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

public class HotlistDetailAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and its nullness is the only record of whether this
   * binding was released.
   */
  private HotlistDetailAdapter.Holder target;

  @UiThread
  public HotlistDetailAdapter$Holder_ViewBinding(HotlistDetailAdapter.Holder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes this lookup throw with the field's name in
    // the message.
    target.ivItemDetailGoods = Utils.findRequiredViewAsType(source, R.id.iv_item_detail_goods, "field 'ivItemDetailGoods'", SimpleDraweeView.class);
    target.tvItemDetailGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_detail_goods_title, "field 'tvItemDetailGoodsTitle'", TextView.class);
    target.tvItemDetailGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_detail_goods_price, "field 'tvItemDetailGoodsPrice'", TextView.class);
    target.tvItemDetailGoodsContent = Utils.findRequiredViewAsType(source, R.id.tv_item_detail_goods_content, "field 'tvItemDetailGoodsContent'", TextView.class);
    target.llDetailGoodsItem = Utils.findRequiredViewAsType(source, R.id.ll_detail_goods_item, "field 'llDetailGoodsItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotlistDetailAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemDetailGoods = null;
    target.tvItemDetailGoodsTitle = null;
    target.tvItemDetailGoodsPrice = null;
    target.tvItemDetailGoodsContent = null;
    target.llDetailGoodsItem = null;
  }
}
