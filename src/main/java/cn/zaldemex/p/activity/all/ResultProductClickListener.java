/*
 * Opens product detail for the clicked row of the result screen's product adapter.
 */
package cn.zaldemex.p.activity.all;

import android.view.View;

import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean;

import me.jingbin.library.ByRecyclerView;

/**
 * 点击含这些成分的产品：打开产品详情
 */
public class ResultProductClickListener implements ByRecyclerView.OnItemClickListener {

    private final OCRIngreResultActivity activity;

    public ResultProductClickListener(OCRIngreResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int position) {
        OCRIngreGoodsBean.ProductDataBean item = activity.mAdapter.getItem(position);
        if (item != null) {
            // The product id is passed through String.valueOf. A position with no item opens
            // nothing, and each launch gets a new log bean.
            ProductDetailActivity.start(activity, item.getMid(), String.valueOf(item.getId()), new AliyunLogBean());
        }
    }
}
