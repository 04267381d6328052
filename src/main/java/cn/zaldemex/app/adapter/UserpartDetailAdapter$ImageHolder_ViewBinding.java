/*
 * Binds the single image view of an image row to UserpartDetailAdapter.ImageHolder and releases it
 * on unbind; the row layout must hold iv_detail_image as a SimpleDraweeView or construction fails.
 */
package cn.zaldemex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserpartDetailAdapter$ImageHolder_ViewBinding implements Unbinder {
  private UserpartDetailAdapter.ImageHolder holder;

  @UiThread
  public UserpartDetailAdapter$ImageHolder_ViewBinding(UserpartDetailAdapter.ImageHolder holder,
      View source) {
    this.holder = holder;

    holder.ivDetailImage = Utils.findRequiredViewAsType(source, R.id.iv_detail_image, "field 'ivDetailImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserpartDetailAdapter.ImageHolder holder = this.holder;
    // Unbinding twice is rejected because the first call nulled the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivDetailImage = null;
  }
}
