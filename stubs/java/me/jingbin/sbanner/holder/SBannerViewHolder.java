package me.jingbin.sbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the SBanner library's page holder (me.jingbin.sbanner, not served by any registry
 * here): makes a page's view and binds an item to it.
 */
public interface SBannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
