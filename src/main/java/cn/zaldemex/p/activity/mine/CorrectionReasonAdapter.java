/*
 * Binds a list of reason strings to rows inflated from a layout the caller chooses, writing each
 * string into that layout's tv_name text view.
 */
package cn.zaldemex.p.activity.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;

/**
 * 产品纠错的原因列表：每行一个原因
 */
public class CorrectionReasonAdapter extends BaseRecyclerAdapter<String> {

    private final Context context;
    /**
     * The layout must contain a TextView with id tv_name, because the holder looks up that id.
     */
    private final int layoutId;

    public CorrectionReasonAdapter(Context context, int layoutId, List<String> reasons) {
        this.context = context;
        this.layoutId = layoutId;
        // The reasons are handed to setData at construction, so the adapter has its rows from the
        // start.
        setData(reasons);
    }

    @Override
    protected BaseViewHolder<String> onCreateHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the RecyclerView can
        // attach it itself.
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    static class Holder extends BaseItemHolder<String> {
        private final TextView tvName;

        Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
        }

        @Override
        public void bindItem(String data, int position) {
            // Only the string is used; the position does not change how a row looks.
            tvName.setText(data);
        }
    }
}
