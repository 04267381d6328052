/*
 * Shows a caller-supplied list of setting names next to four derived values kept in a fixed array.
 * Index 0 holds the quality months, 1 the open date, 2 the expire date and 3 the used period.
 * setData replaces the names without notifying, while updateValues recomputes all four values and
 * calls notifyDataSetChanged. A tap passes the view and the current adapter position to the
 * optional ItemClickListener.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;

/**
 * 妆品管理的四个设置项（保鲜期、开封日期、过期日期、使用时段）及其当前值，点一项把下标交给监听者。
 */
public class SkinPlanDetailAdapter extends RecyclerView.Adapter<SkinPlanDetailAdapter.Holder> {
    /**
     * Indexed by usedPeriod, so 0, 1 and 2 are the only periods that can be shown.
     */
    private static final String[] PERIODS = {"全天", "日用", "夜用"};
    private final List<String> names = new ArrayList<>();
    private final String[] values = new String[4];
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int index);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<String> list) {
        names.clear();
        if (list != null) {
            names.addAll(list);
        }
    }

    public void clear() {
        names.clear();
    }

    /**
     * 日期以秒计；为空或不大于 0 的项显示为未设置。
     */
    public void updateValues(Integer qunlityMonth, Long openDate, Long expireDate, Integer usedPeriod) {
        // Null or non-positive months give null; 6 gives 6个月.
        values[0] = qunlityMonth != null && qunlityMonth > 0 ? qunlityMonth + "个月" : null;
        values[1] = formatDate(openDate);
        values[2] = formatDate(expireDate);
        // Out-of-range periods such as -1 or 3 become null instead of failing on the array lookup.
        values[3] = usedPeriod != null && usedPeriod >= 0 && usedPeriod < PERIODS.length ? PERIODS[usedPeriod] : null;
        notifyDataSetChanged();
    }

    private static String formatDate(Long seconds) {
        // Converts seconds to milliseconds in long arithmetic before formatting, so large second
        // counts don't overflow int. The date is formatted in the device's time zone.
        return seconds != null && seconds > 0 ? DateFormat.format("yyyy-MM-dd", seconds * 1000L).toString() : null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_plan_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.nameText.setText(names.get(position));
        // Rows past the fourth have no value and show blank text.
        holder.valueText.setText(position < values.length ? values[position] : null);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView valueText;

        Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            valueText = itemView.findViewById(R.id.tv_value);
        }
    }
}
