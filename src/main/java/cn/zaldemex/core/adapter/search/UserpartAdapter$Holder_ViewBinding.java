/*
 * Attaches a UserpartAdapter.Holder to the views of one search_userpart_list_item row. The
 * constructor looks up seven views: the cover image, the title, the join count, the user-info
 * container, the outer container, the avatar and the nickname. unbind nulls them all. After the
 * first unbind, the object refuses another.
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

public class UserpartAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * This is the holder receiving the views. It becomes null after unbind, which signals that the
   * bindings are already cleared.
   */
  private UserpartAdapter.Holder target;

  @UiThread
  public UserpartAdapter$Holder_ViewBinding(UserpartAdapter.Holder target, View source) {
    this.target = target;

    // Each line finds one view by id in source and casts it to the given class. If a view is
    // absent, the quoted field name goes into the failure message.
    target.searchUserpartImage = Utils.findRequiredViewAsType(source, R.id.search_userpart_image, "field 'searchUserpartImage'", SimpleDraweeView.class);
    target.searchUserpartTitle = Utils.findRequiredViewAsType(source, R.id.search_userpart_title, "field 'searchUserpartTitle'", TextView.class);
    target.searchUserpartJoinNum = Utils.findRequiredViewAsType(source, R.id.search_userpart_join_num, "field 'searchUserpartJoinNum'", TextView.class);
    target.ll_user_info_item = Utils.findRequiredViewAsType(source, R.id.ll_user_info_item, "field 'll_user_info_item'", LinearLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.rivHeaderAvatar = Utils.findRequiredViewAsType(source, R.id.riv_header_avatar, "field 'rivHeaderAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is taken into a local and the shared field is cleared before the views are
    // nulled, so a repeated call throws right away.
    UserpartAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seven fields filled by the constructor are cleared, so the holder no longer references
    // the row's views.
    target.searchUserpartImage = null;
    target.searchUserpartTitle = null;
    target.searchUserpartJoinNum = null;
    target.ll_user_info_item = null;
    target.llItem = null;
    target.rivHeaderAvatar = null;
    target.tvNickname = null;
  }
}
