/*
 * Renders a list of tip strings, one per row, into a text view inside a LinearLayout.
 * onCreateHolder delegates to createHolder, which inflates the tip layout and builds a Holder
 * whose constructor binds the views. bindItem then forwards each string to bindText.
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

/**
 * 皮肤指数header头adapter
 */
public class SkinIndexHeaderTwoAdapter extends BaseRecyclerAdapter<String> {

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return  createHolder(parent,viewType);
    }

    protected BaseItemHolder<String> createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout parameters are not applied here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_tested_test_tip, null);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<String> {

        @BindView(R.id.tv_skin_tested_tip)
        TextView tvSkinTestedTip;

        @BindView(R.id.rl_skin_tested_item_text_tip)
        LinearLayout rlSkinTestedItemTextTip;

        public Holder (View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        @Override
        public void bindItem(String data, int position){
            bindText(data, position);
        }

        public void bindText(final String text, int position){
            if (text != null) {
                // Runs only for non-null text; a null item leaves the previous tip on a reused
                // row, while an empty string clears it.
                tvSkinTestedTip.setText(text);
            }
        }
    }
}
