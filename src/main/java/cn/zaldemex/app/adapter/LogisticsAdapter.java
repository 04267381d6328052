/*
 * Shows shipment tracking steps as rows of description and time, with the row at index 0 marked
 * selected so the layout can highlight it. Steps are appended with addData and shown in the order
 * given, so the caller's ordering decides which step stands out. The adapter sends no change
 * notification, so the caller must refresh after adding steps.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.WuliuBean;

/**
 * 物流轨迹，最新的一步在最上面并高亮。
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.Holder> {
    private final Context context;
    private final List<WuliuBean> data = new ArrayList<>();

    public LogisticsAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored; entries are appended to what is already held, with no change
     * notification.
     */
    public void addData(List<WuliuBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_logistics, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WuliuBean bean = data.get(position);
        holder.contextText.setText(bean.getContext());
        // Selected state is set on every bind, not only on the first row, so a recycled holder
        // that once showed row 0 is cleared when it is reused further down.
        holder.contextText.setSelected(position == 0);
        holder.timeText.setText(bean.getTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView contextText;
        TextView timeText;

        Holder(View itemView) {
            super(itemView);
            contextText = itemView.findViewById(R.id.tv_context);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
