/*
 * Links a SkinIndexHeaderTwoAdapter.Holder's tip text and its LinearLayout container to the row
 * view, then clears them on unbind. Each constructor lookup is required and type-checked, and
 * throws if the id is absent or the view class differs.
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

public class SkinIndexHeaderTwoAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a repeat unbind sees null and throws.
   */
  private SkinIndexHeaderTwoAdapter.Holder target;

  @UiThread
  public SkinIndexHeaderTwoAdapter$Holder_ViewBinding(SkinIndexHeaderTwoAdapter.Holder target,
      View source) {
    this.target = target;

    target.tvSkinTestedTip = Utils.findRequiredViewAsType(source, R.id.tv_skin_tested_tip, "field 'tvSkinTestedTip'", TextView.class);
    target.rlSkinTestedItemTextTip = Utils.findRequiredViewAsType(source, R.id.rl_skin_tested_item_text_tip, "field 'rlSkinTestedItemTextTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkinIndexHeaderTwoAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkinTestedTip = null;
    target.rlSkinTestedItemTextTip = null;
  }
}
