/*
 * Shows a list of strings, one per row, in a single text view. onCreateHolder passes through to
 * createHolder, which inflates the row and returns a Holder that binds its views in its
 * constructor. bindItem then forwards each string to bindText.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;

/**
 * 皮肤指数列表页adapter
 */
public class SkinIndexContentAdapter extends BaseRecyclerAdapter<String> {

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return  createHolder(parent,viewType);
    }

    protected BaseItemHolder<String> createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_index_content, null);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<String> {

        @BindView(R.id.rl_skin_index_item)
        RelativeLayout rlSkinIndexItem;

        @BindView(R.id.tv_skin_index_content)
        TextView tvSkinIndexContent;

        public Holder (View view) {
            super(view);
            ButterKnife.bind(this,view);
        }

        @Override
        public void bindItem(String data, int position){
            bindText(data, position);
        }

        public void bindText(final String text, int position){
            // A null string is skipped, so the text view keeps the text of the item this recycled
            // row showed before; an empty string does clear it.
            if (text != null) {
                tvSkinIndexContent.setText(text);
            }
        }
    }
}
