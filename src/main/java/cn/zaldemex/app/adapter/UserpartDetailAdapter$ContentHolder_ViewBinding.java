/*
 * Wires the content row's text view into UserpartDetailAdapter.ContentHolder: the constructor
 * looks up tv_detail_content in the inflated row and stores it on the holder, and unbind releases
 * it, so one binding can be unbound only once.
 */
package cn.zaldemex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

public class UserpartDetailAdapter$ContentHolder_ViewBinding implements Unbinder {
  private UserpartDetailAdapter.ContentHolder holder;

  @UiThread
  public UserpartDetailAdapter$ContentHolder_ViewBinding(UserpartDetailAdapter.ContentHolder holder,
      View source) {
    this.holder = holder;

    holder.tvDetailContent = Utils.findRequiredViewAsType(source, R.id.tv_detail_content, "field 'tvDetailContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserpartDetailAdapter.ContentHolder holder = this.holder;
    // A second unbind finds the holder reference already nulled and fails here.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvDetailContent = null;
  }
}
