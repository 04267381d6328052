/*
 * Adapter that lists plain strings, one per row, using the v4_item_search_history layout. On each
 * bind, the holder sets the row text and attaches click listeners to the whole row and to
 * rlCancel.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;

public class HistoryAdapter extends BaseRecyclerAdapter<String> {
    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected BaseItemHolder<String> createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v4_item_search_history, null);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder {


        @BindView(R.id.txt_history_content)
        TextView txtHistoryContent;
        @BindView(R.id.rl_cancel)
        RelativeLayout rlCancel;
        @BindView(R.id.ll_item_search_history)
        LinearLayout llItemSearchHistory;
        @BindView(R.id.line)
        View line;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindItem(Object data, int position) {
            // The cast fails with ClassCastException if the list holds any other type. A null item
            // passes through, and TextView shows it as empty text.
            bindHistory((String) data, position);
        }

        public void bindHistory(String string, int position) {
            txtHistoryContent.setText(string);
            // Fresh listener objects are created on every bind and replace those set for the
            // previous item, so a recycled row never keeps a handler from an earlier position.
            llItemSearchHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            rlCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
