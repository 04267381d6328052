/*
 * Runnable that jumps the product info list back to its first position. The RecyclerView is looked
 * up on each run, and scrollToPosition moves there without animation.
 */
package cn.zaldemex.p.activity.home;

import android.support.v7.widget.RecyclerView;

import cn.zaldemex.p.R;

/**
 * 产品信息页绑定数据后回到列表顶部（头部的产品参数先显示）
 */
public class DelayedScrollTask implements Runnable {
    private final ProductInfoActivity activity;

    public DelayedScrollTask(ProductInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecyclerView list = activity.findViewById(R.id.recycleview);
        list.scrollToPosition(0);
    }
}
