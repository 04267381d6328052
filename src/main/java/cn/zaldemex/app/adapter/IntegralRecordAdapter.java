/*
 * Keeps a list of point records and uses each record's uiType as its view type. Type 1 inflates a
 * footer layout with a holder that binds nothing. Any other value inflates a record row showing
 * title, time and signed score. clear, addItems and add do not notify, so the caller has to.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.IntegralRecordBean;

/**
 * 积分记录列表；uiType 为 1 的条目显示为底部提示行。
 */
public class IntegralRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mutated only through clear, addItems and add.
     */
    private final List<IntegralRecordBean> data = new ArrayList<>();

    public void clear() {
        data.clear();
    }

    public void addItems(List<IntegralRecordBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * Appending a bean whose uiType is 1 adds a footer row at the end.
     */
    public void add(IntegralRecordBean bean) {
        data.add(bean);
    }

    @Override
    public int getItemViewType(int position) {
        // uiType is used directly, so only 1 is special; 0, 2 or any other value get the record
        // layout.
        return data.get(position).getUiType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            // RecyclerView.ViewHolder is abstract, so the footer uses an empty anonymous subclass.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_integral_record_footer, parent, false)) {
            };
        }
        return new Holder(inflater.inflate(R.layout.item_integral_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind.
        if (!(holder instanceof Holder)) {
            return;
        }
        IntegralRecordBean bean = data.get(position);
        Holder h = (Holder) holder;
        h.titleText.setText(bean.getTitle());
        h.timeText.setText(bean.getCreateTime());
        // Only positive scores get a plus sign: 5 shows "+5", -3 shows "-3", and 0 shows "0".
        h.scoreText.setText(bean.getScore() > 0 ? "+" + bean.getScore() : String.valueOf(bean.getScore()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView scoreText;

        Holder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            scoreText = itemView.findViewById(R.id.tv_score);
        }
    }
}
