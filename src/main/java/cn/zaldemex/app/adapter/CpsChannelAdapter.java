/*
 * Reuses the channel list as it is and only renames the parameter setter: setFromPage forwards the
 * product id and source page id to setParams.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;

/**
 * 新版产品详情的购买渠道，同 {@link CpsChannelAdapter2}。
 */
public class CpsChannelAdapter extends CpsChannelAdapter2 {

    public CpsChannelAdapter(Context context, long cpsId) {
        super(context, cpsId);
    }

    public void setFromPage(String productId, int fromPageId) {
        setParams(productId, fromPageId);
    }
}
