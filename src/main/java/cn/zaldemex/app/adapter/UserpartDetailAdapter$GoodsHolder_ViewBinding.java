/*
 * Connects the thirteen widgets of a goods row to the fields of UserpartDetailAdapter.GoodsHolder.
 * The constructor resolves every view id from the inflated row and assigns it to the holder, so
 * the holder's bind code can use the widgets right after construction; unbind later nulls every
 * field and drops the holder reference, after which this binding cannot be used again.
 */
package cn.zaldemex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserpartDetailAdapter$GoodsHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private UserpartDetailAdapter.GoodsHolder holder;

  @UiThread
  public UserpartDetailAdapter$GoodsHolder_ViewBinding(UserpartDetailAdapter.GoodsHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup takes a view id, a description naming the field for the failure message, and the
    // expected class; a row layout lacking one of these ids, or holding another widget type there,
    // makes construction fail, so layout and holder fields must change together.
    holder.ivProductItem = Utils.findRequiredViewAsType(source, R.id.iv_product_item, "field 'ivProductItem'", SimpleDraweeView.class);
    holder.tvProductItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_item_title, "field 'tvProductItemTitle'", TextView.class);
    holder.rbUserGrade = Utils.findRequiredViewAsType(source, R.id.rb_user_grade, "field 'rbUserGrade'", RatingBar.class);
    holder.tvProductItemPeople = Utils.findRequiredViewAsType(source, R.id.tv_product_item_people, "field 'tvProductItemPeople'", TextView.class);
    holder.tvDemoPrice = Utils.findRequiredViewAsType(source, R.id.tv_demo_price, "field 'tvDemoPrice'", TextView.class);
    holder.tvProductItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_item_price, "field 'tvProductItemPrice'", TextView.class);
    holder.tvProductItemSafe = Utils.findRequiredViewAsType(source, R.id.tv_product_item_safe, "field 'tvProductItemSafe'", TextView.class);
    holder.llItemProductList = Utils.findRequiredViewAsType(source, R.id.ll_item_product_list, "field 'llItemProductList'", LinearLayout.class);
    holder.cwLlGood = Utils.findRequiredViewAsType(source, R.id.cw_ll_good, "field 'cwLlGood'", LinearLayout.class);
    holder.ivDetailGoods = Utils.findRequiredViewAsType(source, R.id.iv_detail_goods, "field 'ivDetailGoods'", ImageView.class);
    holder.tvDetailGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_goods_title, "field 'tvDetailGoodsTitle'", TextView.class);
    holder.tvDetailGoodsAlis = Utils.findRequiredViewAsType(source, R.id.tv_detail_goods_alis, "field 'tvDetailGoodsAlis'", TextView.class);
    holder.llDetailGoods = Utils.findRequiredViewAsType(source, R.id.ll_detail_goods, "field 'llDetailGoods'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserpartDetailAdapter.GoodsHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any repeated call stop at the check above.
    this.holder = null;

    // Every field assigned in the constructor is nulled here; a field added to one list needs a
    // matching line in the other.
    holder.ivProductItem = null;
    holder.tvProductItemTitle = null;
    holder.rbUserGrade = null;
    holder.tvProductItemPeople = null;
    holder.tvDemoPrice = null;
    holder.tvProductItemPrice = null;
    holder.tvProductItemSafe = null;
    holder.llItemProductList = null;
    holder.cwLlGood = null;
    holder.ivDetailGoods = null;
    holder.tvDetailGoodsTitle = null;
    holder.tvDetailGoodsAlis = null;
    holder.llDetailGoods = null;
  }
}
