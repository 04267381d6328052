/*
 * Wires a ContentHolder to its item layout. The constructor looks up the content container and the
 * title, subtitle and body text views by id and stores them in the holder's fields. unbind clears
 * those fields again.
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

public class WelfareDetailAdapter$ContentHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private WelfareDetailAdapter.ContentHolder target;

  @UiThread
  public WelfareDetailAdapter$ContentHolder_ViewBinding(WelfareDetailAdapter.ContentHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes Butter Knife throw
    // with the quoted field name in its message.
    target.llItemContent = Utils.findRequiredViewAsType(source, R.id.ll_item_content, "field 'llItemContent'", LinearLayout.class);
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tvDetailTitle'", TextView.class);
    target.tvDetailSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_subtitle, "field 'tvDetailSubtitle'", TextView.class);
    target.tvDetailText = Utils.findRequiredViewAsType(source, R.id.tv_detail_text, "field 'tvDetailText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareDetailAdapter.ContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItemContent = null;
    target.tvDetailTitle = null;
    target.tvDetailSubtitle = null;
    target.tvDetailText = null;
  }
}
