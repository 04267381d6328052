/*
 * Toggles whether a misrecognized ingredient is chosen for replacement when its row is clicked.
 */
package cn.zaldemex.p.activity.all;

import cn.zaldemex.p.adapter.ocr.IngreAnalyzeAdapter;
import cn.zaldemex.p.bean.newbean.OCRInciReplacebean;

/**
 * 点击一个识别有误的成分：选中（提交时换成库里的成分）或取消
 */
public class AnalyzeItemClickListener implements IngreAnalyzeAdapter.OnItemClickListener {

    private final OCRIngreAnalyzeActivity activity;

    public AnalyzeItemClickListener(OCRIngreAnalyzeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        OCRInciReplacebean item = activity.mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        item.setSelect(!item.isSelect());
        // selectedIndex records the last clicked row whether the click selected or deselected it.
        // A position with no item changes nothing.
        activity.selectedIndex = position;
        // Only the clicked row is redrawn.
        activity.mAdapter.notifyItemChanged(position);
    }
}
