/*
 * Attaches a TopListAdapter.Holder to the views of one hot_list_item row and releases them
 * afterwards. The constructor sets four view fields by id, and unbind nulls them. A repeated
 * unbind is rejected with an exception.
 */
package cn.zaldemex.core.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopListAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * This holds the holder until unbind. A null value here marks the bindings as already cleared.
   */
  private TopListAdapter.Holder target;

  @UiThread
  public TopListAdapter$Holder_ViewBinding(TopListAdapter.Holder target, View source) {
    this.target = target;

    // Each call finds the id inside source and casts the view to the class given. A missing view
    // raises an error that names the quoted field.
    target.hotListItemImage = Utils.findRequiredViewAsType(source, R.id.hot_list_item_image, "field 'hotListItemImage'", SimpleDraweeView.class);
    target.hotTopicTitle = Utils.findRequiredViewAsType(source, R.id.hot_topic_title, "field 'hotTopicTitle'", TextView.class);
    target.hotTopicPersonNum = Utils.findRequiredViewAsType(source, R.id.hot_topic_person_num, "field 'hotTopicPersonNum'", TextView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is nulled before the fields are cleared, so even a second unbind reaching this
    // point fails fast.
    TopListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotListItemImage = null;
    target.hotTopicTitle = null;
    target.hotTopicPersonNum = null;
    target.rlItem = null;
  }
}
