/*
 * Shows, for a tapped row of the effect comparison, which ingredients in each compared product
 * serve that effect. The row's bean comes from the fragment's composition adapter. Its goods items
 * are labelled left and right, and names() turns each item's main ingredients into one joined
 * line.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

import java.util.List;

import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;
import me.jingbin.library.ByRecyclerView;

/**
 * 对比详情“成分”页功效对比的一行：列出两款产品里起这个作用的成分
 */
public class CompositionItemClickListener implements ByRecyclerView.OnItemChildClickListener {

    private final ProductCompareCompositionFragment fragment;

    public CompositionItemClickListener(ProductCompareCompositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(View view, int position) {
        EntityProductCompareDetailBean.ResultBean.EffectCompareBean bean = fragment.compositionAdapter.getItem(position);
        List<EntityProductCompareDetailBean.ResultBean.EffectCompareBean.CompareGoodsItemBean> items = bean.getCompareGoodsItem();
        StringBuilder message = new StringBuilder();
        // The first item is labelled 左 and every later one 右 on a new line; a null list leaves the
        // message empty.
        for (int i = 0; items != null && i < items.size(); i++) {
            message.append(i == 0 ? "左：" : "\n右：").append(names(items.get(i)));
        }
        DialogUtils.showConfirmDialog(view, bean.getTitle(), message.toString(), "知道了", null, null);
    }

    /**
     * Joins the inciCh values with 、, so A and B give A、B; a null item or list, or values that are
     * all empty, give 无.
     */
    private static String names(EntityProductCompareDetailBean.ResultBean.EffectCompareBean.CompareGoodsItemBean item) {
        StringBuilder names = new StringBuilder();
        if (item != null && item.getDwbMainCompostion() != null) {
            for (EntityProductCompareDetailBean.ResultBean.EffectCompareBean.CompareGoodsItemBean.DwbMainCompostionBean c : item.getDwbMainCompostion()) {
                // The separator depends on the length built so far, so an empty first value puts
                // no separator before the next one.
                names.append(names.length() == 0 ? "" : "、").append(c.getInciCh());
            }
        }
        return names.length() == 0 ? "无" : names.toString();
    }
}
