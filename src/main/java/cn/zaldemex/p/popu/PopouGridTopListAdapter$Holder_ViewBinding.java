/*
 * ButterKnife binding for PopouGridTopListAdapter.Holder: the constructor looks up three views in
 * the item layout and assigns them to the holder's fields, and unbind nulls them again.
 */
package cn.zaldemex.p.popu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class PopouGridTopListAdapter$Holder_ViewBinding implements Unbinder {
  private PopouGridTopListAdapter.Holder holder;

  @UiThread
  public PopouGridTopListAdapter$Holder_ViewBinding(PopouGridTopListAdapter.Holder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    holder.ivTopListGridPopu = Utils.findRequiredViewAsType(source, R.id.iv_top_list_grid_popu, "field 'ivTopListGridPopu'", SimpleDraweeView.class);
    holder.tvItemTopList = Utils.findRequiredViewAsType(source, R.id.tv_item_top_list, "field 'tvItemTopList'", TextView.class);
    holder.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item_top_list, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopouGridTopListAdapter.Holder holder = this.holder;
    // A second unbind throws, because the first one cleared the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivTopListGridPopu = null;
    holder.tvItemTopList = null;
    holder.llItem = null;
  }
}
