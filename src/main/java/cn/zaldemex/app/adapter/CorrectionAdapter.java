/*
 * Lists the user's correction submissions for one review status, showing the name and type, plus
 * the rejection reason for rejected entries. The status is fixed for each adapter.
 * onAttachedToRecyclerView keeps a reference to the hosting list, so a tap on the reason can be
 * forwarded to that list's item child click listener when the list is a ByRecyclerView.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.CorrectionItemBean;
import me.jingbin.library.ByRecyclerView;

/**
 * 我的补录：名称、补录类型；审核未通过（2）的显示原因，点原因交给列表的子项点击回调
 */
public class CorrectionAdapter extends BaseRecyclerAdapter<CorrectionItemBean> {

    private final Context context;
    /**
     * Applies to every row; only status 2 makes reasons visible.
     */
    private final int checkStatus;
    private RecyclerView recyclerView;

    public CorrectionAdapter(Context context, int checkStatus) {
        this.context = context;
        this.checkStatus = checkStatus;
    }

    /**
     * Replaces the rows and redraws; addData appends instead and also redraws the whole list.
     */
    public void setNewData(List<CorrectionItemBean> list) {
        setData(list);
        notifyDataSetChanged();
    }

    public void addData(List<CorrectionItemBean> list) {
        addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so the reason click can reach the list's child click listener; before the adapter
        // is attached this is null and the click does nothing.
        this.recyclerView = recyclerView;
    }

    @Override
    protected BaseViewHolder<CorrectionItemBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_my_correction, parent, false));
    }

    class Holder extends BaseItemHolder<CorrectionItemBean> {
        private final TextView tvTitle;
        private final TextView tvType;
        private final TextView tvReason;

        Holder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvType = view.findViewById(R.id.tv_type);
            tvReason = view.findViewById(R.id.tv_reason);
        }

        @Override
        public void bindItem(CorrectionItemBean data, final int position) {
            // Uses the Chinese title when it is not null and falls back to the plain title
            // otherwise.
            tvTitle.setText(data.getTitleCh() != null ? data.getTitleCh() : data.getTitle());
            tvType.setText(data.getTypeName());
            // A reason shows only in status 2 with a non-null reason. Otherwise the view is hidden
            // and its text cleared, so recycled rows show nothing stale.
            boolean rejected = checkStatus == 2 && data.getCheckReason() != null;
            tvReason.setVisibility(rejected ? View.VISIBLE : View.GONE);
            tvReason.setText(rejected ? "未通过原因：" + data.getCheckReason() : "");
            tvReason.setOnClickListener(v -> {
                // Passes on the position captured at bind time.
                if (recyclerView instanceof ByRecyclerView && ((ByRecyclerView) recyclerView).getOnItemChildClickListener() != null) {
                    ((ByRecyclerView) recyclerView).getOnItemChildClickListener().onItemChildClick(v, position);
                }
            });
        }
    }
}
