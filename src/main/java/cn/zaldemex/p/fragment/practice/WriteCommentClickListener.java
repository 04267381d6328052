/*
 * Takes the compare result from the activity and, when it holds at least two entities, shows a
 * two-button dialog labelled with both product titles. Confirming opens product detail for index 0
 * and cancelling opens it for index 1, both with true.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;

import java.util.List;

import cn.zaldemex.app.utils.DialogUtils;
import cn.zaldemex.p.bean.newbean.EntityProductCompareDetailBean;
import cn.zaldemex.p.callback.ConfirmCallback;

/**
 * 对比详情“评价”页的“写点评”：选要点评的一款，进入它的产品详情并打开点评
 */
public class WriteCommentClickListener implements View.OnClickListener {

    private final ProductCompareCommentFragment fragment;

    public WriteCommentClickListener(ProductCompareCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without an activity or a loaded result.
        if (fragment.activity == null || fragment.activity.getResult() == null) {
            return;
        }
        final EntityProductCompareDetailBean.ResultBean result = fragment.activity.getResult();
        List<EntityProductCompareDetailBean.ResultBean.EntityInfoBean> entityInfo = result.getEntityInfo();
        // get(1) below needs two entities, so with fewer the click is ignored instead of throwing.
        if (entityInfo == null || entityInfo.size() < 2) {
            return;
        }
        // The first button label is entity 0's title and the second is entity 1's, matching the
        // indexes used in onConfirm and onCancel.
        DialogUtils.showConfirmDialog(v, "点评哪一款？", entityInfo.get(0).getTitleCh(), entityInfo.get(1).getTitleCh(),
                new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        fragment.openProductDetail(result, 0, true);
                    }

                    @Override
                    public void onCancel() {
                        // Here cancel means the second product, not a dismiss.
                        fragment.openProductDetail(result, 1, true);
                    }
                });
    }
}
