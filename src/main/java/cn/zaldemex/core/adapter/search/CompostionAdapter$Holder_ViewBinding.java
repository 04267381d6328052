/*
 * Finds the single tv_search_com TextView in a CompostionAdapter row, stores it in the holder at
 * construction, and clears it on unbind. A missing view, or one of the wrong type, fails at
 * construction, and unbind throws if it is called a second time.
 */
package cn.zaldemex.core.adapter.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zaldemex.p.R;

public class CompostionAdapter$Holder_ViewBinding implements Unbinder {
  private CompostionAdapter.Holder target;

  @UiThread
  public CompostionAdapter$Holder_ViewBinding(CompostionAdapter.Holder target, View source) {
    this.target = target;

    target.tvSearchCom = Utils.findRequiredViewAsType(source, R.id.tv_search_com, "field 'tvSearchCom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompostionAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchCom = null;
  }
}
