/*
 * Connects a HotListAdapter.Holder's view fields to the children of its row view, and later
 * detaches them. The constructor looks up each of six ids under the given source view, casts it
 * and stores it in the holder's matching field. unbind nulls the same fields so the holder stops
 * referencing those views. The binding keeps its target only until unbind runs, so each instance
 * can be unbound exactly once.
 */
package cn.zaldemex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class HotListAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, and that null is the only record that this
   * binding was already released.
   */
  private HotListAdapter.Holder target;

  @UiThread
  public HotListAdapter$Holder_ViewBinding(HotListAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent under source or the view is of another
    // class, and the quoted field name goes into that error message.
    target.hotListItemImage = Utils.findRequiredViewAsType(source, R.id.hot_list_item_image, "field 'hotListItemImage'", SimpleDraweeView.class);
    target.hotTopicTitle = Utils.findRequiredViewAsType(source, R.id.hot_topic_title, "field 'hotTopicTitle'", TextView.class);
    target.hotTopicPersonNum = Utils.findRequiredViewAsType(source, R.id.hot_topic_person_num, "field 'hotTopicPersonNum'", TextView.class);
    target.ivHotlistArrow = Utils.findRequiredViewAsType(source, R.id.iv_hotlist_arrow, "field 'ivHotlistArrow'", ImageView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotListAdapter.Holder target = this.target;
    // A second call finds target already null and throws instead of silently repeating the
    // release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotListItemImage = null;
    target.hotTopicTitle = null;
    target.hotTopicPersonNum = null;
    target.ivHotlistArrow = null;
    target.llItem = null;
    target.rlItem = null;
  }
}
