/*
 * Handles bus messages whose code equals one of the fragment's two goods ids. For a match it flips
 * that product's use button, adjusts the stored count and redraws its label. Codes matching
 * neither id are ignored, as are all messages once the view is gone.
 */
package cn.zaldemex.p.fragment.practice;

import android.view.View;
import android.widget.TextView;

import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.http.rx.RxBusBaseMessage;

import rx.functions.Action1;

/**
 * 64 号事件（页面已切换某款产品的想用，code 为产品 id）：同步“信息”页的想用按钮和想用人数
 */
public class RxBusMessageListener implements Action1<RxBusBaseMessage> {

    private final ProductCompareInfoFragment fragment;

    public RxBusMessageListener(ProductCompareInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(RxBusBaseMessage message) {
        View root = fragment.getView();
        if (root == null) {
            return;
        }
        // goodsId1 is checked first, so if both ids were equal only product 1 would change.
        if (message.getCode() == fragment.goodsId1) {
            fragment.cid1UseNum = toggle(root.findViewById(R.id.use_goods1_button), root.findViewById(R.id.cid1_use_text), fragment.cid1UseNum);
        } else if (message.getCode() == fragment.goodsId2) {
            fragment.cid2UseNum = toggle(root.findViewById(R.id.use_goods2_button), root.findViewById(R.id.cid2_use_text), fragment.cid2UseNum);
        }
    }

    /**
     * Flips the button, moves the count one step in the new direction, updates the label and
     * returns the new count for the caller to store.
     */
    private static int toggle(View button, TextView countText, int count) {
        button.setSelected(!button.isSelected());
        // Selection is flipped first, so the step follows the new state: becoming selected adds
        // one and becoming deselected subtracts one.
        count += button.isSelected() ? 1 : -1;
        // Counts of zero or below hide the label but keep its space. For example, deselecting at 1
        // gives 0 and hides the label, while selecting at 0 gives 1 and shows the formatted count.
        if (count <= 0) {
            countText.setVisibility(View.INVISIBLE);
        } else {
            countText.setVisibility(View.VISIBLE);
            countText.setText("已有" + StringUtils.formatCount(String.valueOf(count)) + "人想用");
        }
        // The caller writes this value back into cid1UseNum or cid2UseNum, so the fields follow
        // the button state.
        return count;
    }
}
