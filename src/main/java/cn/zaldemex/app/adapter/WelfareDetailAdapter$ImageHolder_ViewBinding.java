/*
 * Binds an ImageHolder's single image view by id when constructed and releases it on unbind. A
 * second unbind throws IllegalStateException because the target is already null.
 */
package cn.zaldemex.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class WelfareDetailAdapter$ImageHolder_ViewBinding implements Unbinder {
  private WelfareDetailAdapter.ImageHolder target;

  @UiThread
  public WelfareDetailAdapter$ImageHolder_ViewBinding(WelfareDetailAdapter.ImageHolder target,
      View source) {
    this.target = target;

    // Looked up as a SimpleDraweeView; construction fails if the id is absent or the view there
    // has another type.
    target.ivDetailImage = Utils.findRequiredViewAsType(source, R.id.iv_detail_image, "field 'ivDetailImage'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareDetailAdapter.ImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDetailImage = null;
  }
}
