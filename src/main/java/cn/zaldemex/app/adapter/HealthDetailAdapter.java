/*
 * Shows up to three text sections, each under a heading. The heading is picked by list position
 * from one of two fixed arrays, chosen by dataType. Empty strings stay in the list but are shrunk
 * to zero size, so the positions that follow still line up with their headings.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;

/**
 * 保健品使用说明，三段文字依次在各自的标题下：dataType 为 3 的产品（膳食补充剂）是产品描述、建议用法、警告，
 * 其余是适宜人群、不适宜人群、注意事项（详情页按 dataType 传来的字段）。内容为空的段落不显示。
 */
public class HealthDetailAdapter extends RecyclerView.Adapter<HealthDetailAdapter.Holder> {
    private static final String[] TITLES = {"适宜人群", "不适宜人群", "注意事项"};
    private static final String[] TITLES_SUPPLEMENT = {"产品描述", "建议用法", "警告"};
    /**
     * Aligned by position with the heading arrays: index 0 pairs with the first heading. addData
     * only appends; nothing here clears the list.
     */
    private final List<String> data = new ArrayList<>();
    /**
     * The default of 0 selects TITLES; only 3 selects the supplement headings.
     */
    private int dataType;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Appends without notifying the RecyclerView; a null list is ignored.
     */
    public void addData(List<String> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_detail_des, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String content = data.get(position);
        // Both visibility and a 0x0 size are set here, and the filled branch restores both,
        // because holders are recycled between empty and filled rows.
        if (TextUtils.isEmpty(content)) {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] titles = dataType == 3 ? TITLES_SUPPLEMENT : TITLES;
        // Positions past the third get an empty heading; a fourth string, for example, shows its
        // content under a blank title.
        holder.titleText.setText(position < titles.length ? titles[position] : "");
        holder.contentText.setText(content);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;

        Holder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
