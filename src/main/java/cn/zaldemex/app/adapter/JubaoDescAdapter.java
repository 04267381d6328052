/*
 * Lists reason options for a single-choice picker, and each row's selected state mirrors the
 * bean's isCheck. The adapter never changes the selection itself. A tap only passes the bean and
 * its bound position to the listener. The choice moves only if that listener updates isCheck on
 * the beans from getData and notifies.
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
import cn.zaldemex.p.bean.InitInfo;

/**
 * 纠错/反馈/举报的原因列表，单选，选中的行打勾
 */
public class JubaoDescAdapter extends RecyclerView.Adapter<JubaoDescAdapter.Holder> {

    /**
     * getData exposes this live list so the listener can update isCheck on it.
     */
    private final List<InitInfo.JuBaoDescBean> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(InitInfo.JuBaoDescBean bean, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends without notifying; a null list is ignored.
     */
    public void addAll(List<InitInfo.JuBaoDescBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<InitInfo.JuBaoDescBean> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jubao_desc, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final InitInfo.JuBaoDescBean bean = data.get(position);
        holder.tvContent.setText(bean.getContent());
        // Setting the selected state lets the layout style checked rows differently.
        holder.tvContent.setSelected(bean.isCheck());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is captured at bind time, not read from the holder at tap time.
                    onItemClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvContent;

        Holder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_jubao_desc);
        }
    }
}
