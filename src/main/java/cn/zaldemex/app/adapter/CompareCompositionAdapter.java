/*
 * Adapter for a comparison list in which each row holds one effect-comparison entry and shows the
 * first two goods side by side. bindCompositions uses the first element of getCompareGoodsItem as
 * the left column and the second, if present, as the right. Each column either lists its
 * composition titles or falls back to the goods value. Rows with no goods, or where any step of
 * binding throws, hide llItem.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.CompareGoodsBean;

import java.util.List;

public class CompareCompositionAdapter extends BaseRecyclerAdapter<CompareGoodsBean.ResultBean.EffectCompareBean> {
    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected BaseItemHolder<CompareGoodsBean.ResultBean.EffectCompareBean> createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_composition_adapter, null);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder {
        @BindView(R.id.tv_composition_name_left)
        TextView tvCompositionNameLeft;
        @BindView(R.id.tv_composition_content_left)
        TextView tvCompositionContentLeft;
        @BindView(R.id.tv_composition_name_right)
        TextView tvCompositionNameRight;
        @BindView(R.id.tv_composition_content_right)
        TextView tvCompositionContentRight;
        @BindView(R.id.ll_item)
        LinearLayout llItem;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindItem(Object data, int position) {
            // Casts the raw item. A data object of another type throws ClassCastException here,
            // which is outside the try block in bindCompositions.
            bindCompositions((CompareGoodsBean.ResultBean.EffectCompareBean) data, position);
        }

        public void bindCompositions(CompareGoodsBean.ResultBean.EffectCompareBean effectCompareBean, int position) {
            // A null bean leaves every view as the previous row set it.
            if (effectCompareBean != null) {
                if(effectCompareBean.getCompareGoodsItem()!=null&&effectCompareBean.getCompareGoodsItem().size()>0){

                    try{

                        // Visibility is reset to VISIBLE on each bind because a recycled holder
                        // may have been hidden by an earlier row.
                        llItem.setVisibility(View.VISIBLE);
                        CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean leftBean = effectCompareBean.getCompareGoodsItem().get(0);
                        CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean rightBean = null;
                        // With a single goods item, rightBean stays null and the right column
                        // takes the else branch below, showing the bare title and a dash.
                        if (effectCompareBean.getCompareGoodsItem().size() > 1) {
                            rightBean = effectCompareBean.getCompareGoodsItem().get(1);
                        }

                        List<CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean.CompostionBean> leftCompotions = null;
                        List<CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean.CompostionBean> rightCompotions = null;

                        if (leftBean != null) {
                            leftCompotions = leftBean.getCompostion();
                        }
                        if (rightBean != null) {
                            rightCompotions = rightBean.getCompostion();
                        }
                        // When compositions exist, the name gets the goods value in parentheses;
                        // for example, title A and value 3 give A(3).
                        if (leftCompotions != null && leftCompotions.size() > 0) {
                            tvCompositionNameLeft.setText(effectCompareBean.getTitle() + "(" + leftBean.getVal() + ")");
                            String s = "";
                            // Puts the enumeration comma 、 between titles but not after the last.
                            // Titles x, y, z give x、y、z, and a single title gives just that title.
                            for (int i = 0; i < leftCompotions.size(); i++) {
                                if (i != leftCompotions.size() - 1) {
                                    s = s + leftCompotions.get(i).getTitle() + "、";
                                } else {
                                    s = s + leftCompotions.get(i).getTitle();
                                }
                            }
                            tvCompositionContentLeft.setText(s);
                        } else {
                            // Without compositions, the name shows only the title and the content
                            // shows the goods value. The content falls back to a dash when the
                            // first goods element is null.
                            tvCompositionNameLeft.setText(effectCompareBean.getTitle());
                            if (leftBean != null) {
                                tvCompositionContentLeft.setText(leftBean.getVal());
                            } else {
                                tvCompositionContentLeft.setText("-");

                            }

                        }
                        if (rightCompotions != null && rightCompotions.size() > 0) {

                            // rightBean is non-null here, because rightCompotions is only assigned
                            // from a non-null rightBean.
                            tvCompositionNameRight.setText(effectCompareBean.getTitle() + "(" + rightBean.getVal() + ")");
                            String s = "";
                            for (int i = 0; i < rightCompotions.size(); i++) {
                                if (i != rightCompotions.size() - 1) {
                                    s = s + rightCompotions.get(i).getTitle() + "、";
                                } else {
                                    s = s + rightCompotions.get(i).getTitle();
                                }
                            }
                            tvCompositionContentRight.setText(s);
                        } else {
                            tvCompositionNameRight.setText(effectCompareBean.getTitle());
                            if (rightBean != null) {
                                tvCompositionContentRight.setText(rightBean.getVal());
                            } else {
                                tvCompositionContentRight.setText("-");
                            }
                        }

                    }catch (Exception e){
                        // Any exception during binding, such as a null element in a composition
                        // list, hides the whole row instead of propagating out of the bind.
                        llItem.setVisibility(View.GONE);
                    }

                }else {
                    // Reached when the goods list is null or empty.
                    llItem.setVisibility(View.GONE);
                }

            }
        }

    }
}
