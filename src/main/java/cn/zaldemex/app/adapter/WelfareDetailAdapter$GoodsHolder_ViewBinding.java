/*
 * Wires a GoodsHolder to its item layout by looking up thirteen views by id and storing each in
 * the matching holder field; unbind clears every one of those fields. The views cover a product
 * card (image, title, rating bar, review count, price label and price, safety badge, container)
 * and a second detail-goods group of four views.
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

public class WelfareDetailAdapter$GoodsHolder_ViewBinding implements Unbinder {
  /**
   * Set between construction and unbind; null afterwards.
   */
  private WelfareDetailAdapter.GoodsHolder target;

  @UiThread
  public WelfareDetailAdapter$GoodsHolder_ViewBinding(WelfareDetailAdapter.GoodsHolder target,
      View source) {
    this.target = target;

    // Every view is required. If the inflated layout lacks one of these ids, or the view there is
    // not of the requested class, construction fails at that line and the later fields stay unset.
    target.ivProductItem = Utils.findRequiredViewAsType(source, R.id.iv_product_item, "field 'ivProductItem'", SimpleDraweeView.class);
    target.tvProductItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_item_title, "field 'tvProductItemTitle'", TextView.class);
    target.rbUserGrade = Utils.findRequiredViewAsType(source, R.id.rb_user_grade, "field 'rbUserGrade'", RatingBar.class);
    target.tvProductItemPeople = Utils.findRequiredViewAsType(source, R.id.tv_product_item_people, "field 'tvProductItemPeople'", TextView.class);
    target.tvDemoPrice = Utils.findRequiredViewAsType(source, R.id.tv_demo_price, "field 'tvDemoPrice'", TextView.class);
    target.tvProductItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_item_price, "field 'tvProductItemPrice'", TextView.class);
    target.tvProductItemSafe = Utils.findRequiredViewAsType(source, R.id.tv_product_item_safe, "field 'tvProductItemSafe'", TextView.class);
    target.llItemProductList = Utils.findRequiredViewAsType(source, R.id.ll_item_product_list, "field 'llItemProductList'", LinearLayout.class);
    target.cwLlGood = Utils.findRequiredViewAsType(source, R.id.cw_ll_good, "field 'cwLlGood'", LinearLayout.class);
    // This view is looked up as a plain ImageView, while the other images in this holder are
    // SimpleDraweeViews.
    target.ivDetailGoods = Utils.findRequiredViewAsType(source, R.id.iv_detail_goods, "field 'ivDetailGoods'", ImageView.class);
    target.tvDetailGoodsTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_goods_title, "field 'tvDetailGoodsTitle'", TextView.class);
    target.tvDetailGoodsAlis = Utils.findRequiredViewAsType(source, R.id.tv_detail_goods_alis, "field 'tvDetailGoodsAlis'", TextView.class);
    target.llDetailGoods = Utils.findRequiredViewAsType(source, R.id.ll_detail_goods, "field 'llDetailGoods'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a repeated unbind
    // throws instead of clearing twice.
    WelfareDetailAdapter.GoodsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductItem = null;
    target.tvProductItemTitle = null;
    target.rbUserGrade = null;
    target.tvProductItemPeople = null;
    target.tvDemoPrice = null;
    target.tvProductItemPrice = null;
    target.tvProductItemSafe = null;
    target.llItemProductList = null;
    target.cwLlGood = null;
    target.ivDetailGoods = null;
    target.tvDetailGoodsTitle = null;
    target.tvDetailGoodsAlis = null;
    target.llDetailGoods = null;
  }
}
