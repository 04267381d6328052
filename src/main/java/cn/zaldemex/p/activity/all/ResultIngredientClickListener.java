/*
 * Opens the composition detail for the clicked ingredient row, reading the item from the result
 * screen's ingredient adapter.
 */
package cn.zaldemex.p.activity.all;

import android.view.View;

import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.bean.newbean.OCRIngreGoodsBean;

import me.jingbin.library.ByRecyclerView;

/**
 * 点击解析出的成分：打开成分详情
 */
public class ResultIngredientClickListener implements ByRecyclerView.OnItemClickListener {

    private final OCRIngreResultActivity activity;

    public ResultIngredientClickListener(OCRIngreResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int position) {
        OCRIngreGoodsBean.IngredientDataBean item = activity.ingredientAdapter.getItem(position);
        // A position with no item opens nothing, and each launch gets a new log bean.
        if (item != null) {
            CompositionDetailActivity.start(activity, item.getMid(), item.getId(), new AliyunLogBean());
        }
    }
}
