/*
 * A ProductMatchAdapter created with true as its third constructor argument; all behaviour comes
 * from the superclass.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;

/**
 * 新版产品详情的搭配推荐，同 {@link ProductMatchAdapter}。
 */
public class MatchProductAdapter extends ProductMatchAdapter {

    public MatchProductAdapter(Context context, String productId) {
        super(context, productId, true);
    }
}
