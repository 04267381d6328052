/*
 * Looks up each view of an ArtcileAdapter.Holder in its inflated row, stores it in the matching
 * holder field, and clears those fields again on unbind. The constructor does all twelve lookups
 * at once through ButterKnife's required-view helpers. If the row layout lacks any of these ids,
 * or holds a widget of a different type for one of them, the failure happens when the holder is
 * built rather than later during binding. The only state kept here is the target reference, and
 * unbind may run at most once after construction.
 */
package cn.zaldemex.core.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ArtcileAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private ArtcileAdapter.Holder target;

  @UiThread
  public ArtcileAdapter$Holder_ViewBinding(ArtcileAdapter.Holder target, View source) {
    this.target = target;

    target.searchUserpartImage = Utils.findRequiredViewAsType(source, R.id.search_userpart_image, "field 'searchUserpartImage'", SimpleDraweeView.class);
    target.searchUserpartTitle = Utils.findRequiredViewAsType(source, R.id.search_userpart_title, "field 'searchUserpartTitle'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.rivHeaderAvatar = Utils.findRequiredViewAsType(source, R.id.riv_header_avatar, "field 'rivHeaderAvatar'", SimpleDraweeView.class);
    target.ivFindVip = Utils.findRequiredViewAsType(source, R.id.iv_find_vip, "field 'ivFindVip'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    target.searchUserpartJoinNum = Utils.findRequiredViewAsType(source, R.id.search_userpart_join_num, "field 'searchUserpartJoinNum'", TextView.class);
    target.llUserInfoItem = Utils.findRequiredViewAsType(source, R.id.ll_user_info_item, "field 'llUserInfoItem'", LinearLayout.class);
    target.llItemIn = Utils.findRequiredViewAsType(source, R.id.ll_item_in, "field 'llItemIn'", LinearLayout.class);
    // The divider is looked up as a plain View, so no type cast is checked for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtcileAdapter.Holder target = this.target;
    // A second unbind call throws here instead of writing null into the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchUserpartImage = null;
    target.searchUserpartTitle = null;
    target.ivDelete = null;
    target.rivHeaderAvatar = null;
    target.ivFindVip = null;
    target.tvNickname = null;
    target.llUserInfo = null;
    target.searchUserpartJoinNum = null;
    target.llUserInfoItem = null;
    target.llItemIn = null;
    target.line = null;
    target.llItem = null;
  }
}
