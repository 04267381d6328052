/*
 * Handles a tap on a child view in a correction row by showing that item's check reason as a short
 * toast.
 */
package cn.zaldemex.p.fragment.mine;

import android.view.View;

import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.bean.newbean.CorrectionItemBean;
import me.jingbin.library.ByRecyclerView;

/**
 * 点补录条目里的审核原因：显示完整原因
 */
public class CorrectionItemChildClickListener implements ByRecyclerView.OnItemChildClickListener {

    private final MyCorrectionProductFragment fragment;

    public CorrectionItemChildClickListener(MyCorrectionProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // The item is read from the fragment's adapter at the tapped position; a null item or
        // reason shows nothing.
        CorrectionItemBean item = fragment.adapter.getItem(position);
        if (item != null && item.getCheckReason() != null) {
            ToastUtils.showShortToast(item.getCheckReason());
        }
    }
}
