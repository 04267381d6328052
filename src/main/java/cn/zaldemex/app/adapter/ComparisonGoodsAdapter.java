/*
 * Lists the products in the comparison bar with a check box per row and handles taps in one of two
 * modes chosen by setType. In compare mode a tap toggles the product's compare flag, with at most
 * two products checked, and reports the product to OnCompareClickListener. In delete mode a tap
 * toggles its delete flag and reports whether every product is now marked for deletion. The flags
 * are stored on the beans themselves, so each check box follows its data through view recycling.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ToastUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.ComparisonGoodsBean;

/**
 * 对比栏的产品列表。对比模式（item_compare）下点一行勾选或取消参与对比（最多两款），并通知
 * OnCompareClickListener；编辑模式（item_delete）下点一行勾选或取消删除，并告诉 OnSelectAllListener
 * 是否已全部勾选。
 */
public class ComparisonGoodsAdapter extends BaseRecyclerAdapter<ComparisonGoodsBean> {
    /**
     * Any type other than this string, including the default, is treated as compare mode.
     */
    private static final String TYPE_DELETE = "item_delete";
    private static final int MAX_COMPARE = 2;

    public interface OnCompareClickListener {
        void onCompareClick(ComparisonGoodsBean goods);
    }

    public interface OnSelectAllListener {
        void onSelectAllChanged(boolean isSelectAll);
    }

    private String type = "item_compare";
    private OnCompareClickListener onCompareClickListener;
    private OnSelectAllListener onSelectAllListener;

    /**
     * Redraws every row because each row reads the mode only once, when it is bound.
     */
    public void setType(String type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public void setOnCompareClickListener(OnCompareClickListener listener) {
        this.onCompareClickListener = listener;
    }

    public void setOnSelectAllListener(OnSelectAllListener listener) {
        this.onSelectAllListener = listener;
    }

    @Override
    protected BaseViewHolder<ComparisonGoodsBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comparison_goods, parent, false));
    }

    /**
     * Counts the products checked for comparison by scanning all the data on each tap; the result
     * is used to hold the count at MAX_COMPARE.
     */
    private int compareCount() {
        int n = 0;
        for (ComparisonGoodsBean bean : data) {
            if (bean.isChooseCompare()) {
                n++;
            }
        }
        return n;
    }

    class Holder extends BaseViewHolder<ComparisonGoodsBean> {
        private final CheckBox chooseBox;
        private final SimpleDraweeView goodsImage;
        private final TextView titleText;

        Holder(View view) {
            super(view);
            chooseBox = (CheckBox) view.findViewById(R.id.cb_choose);
            goodsImage = (SimpleDraweeView) view.findViewById(R.id.iv_goods);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }

        @Override
        public void bindItem(final ComparisonGoodsBean bean, int position) {
            // Read at bind time and captured by the click listener, so a row follows a mode change
            // only after setType's refresh binds it again.
            final boolean deleteMode = TYPE_DELETE.equals(type);
            titleText.setText(bean.getTitle());
            ImageLoader.displayImage(goodsImage, bean.getImageSrc());
            chooseBox.setChecked(deleteMode ? bean.isChooseDelete() : bean.isChooseCompare());
            itemView.setOnClickListener(v -> {
                if (deleteMode) {
                    bean.setChooseDelete(!bean.isChooseDelete());
                    chooseBox.setChecked(bean.isChooseDelete());
                    if (onSelectAllListener != null) {
                        boolean all = true;
                        // The result stays true only if every item is marked; a single unmarked
                        // item makes it false.
                        for (ComparisonGoodsBean item : data) {
                            all &= item.isChooseDelete();
                        }
                        onSelectAllListener.onSelectAllChanged(all);
                    }
                    return;
                }
                // Unchecking is always allowed, but checking is refused with a toast once two are
                // checked. For example, with A and B checked, tapping C leaves C unchecked and
                // notifies no listener.
                if (!bean.isChooseCompare() && compareCount() >= MAX_COMPARE) {
                    ToastUtils.showShortToast("最多选择两款产品对比");
                    return;
                }
                bean.setChooseCompare(!bean.isChooseCompare());
                chooseBox.setChecked(bean.isChooseCompare());
                if (onCompareClickListener != null) {
                    onCompareClickListener.onCompareClick(bean);
                }
            });
        }
    }
}
