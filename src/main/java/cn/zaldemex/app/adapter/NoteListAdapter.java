/*
 * Shows a product's opening notes with title, content and a formatted date, reusing the
 * user-article row layout with its image hidden. setData replaces the list and clear empties it,
 * neither notifying the view, and getData returns the live backing list. Taps go to an optional
 * ItemClickListener with the view, the note and the row's current adapter position.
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
import cn.zaldemex.p.bean.newbean.OpenNoteItemBean;

/**
 * 产品的开瓶笔记：标题、内容与日期，点一条交给监听者。
 */
public class NoteListAdapter extends RecyclerView.Adapter<NoteListAdapter.Holder> {
    private final List<OpenNoteItemBean> data = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, OpenNoteItemBean bean, int index);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<OpenNoteItemBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * Returns the backing list itself, so changes made through it alter what the adapter shows.
     */
    public List<OpenNoteItemBean> getData() {
        return data;
    }

    public void clear() {
        data.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the user-article row layout; its count field is reused for the date.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_userpart, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final OpenNoteItemBean bean = data.get(position);
        holder.titleText.setText(bean.getTitle());
        holder.contentText.setText(bean.getContent());
        // The create time is in seconds and is multiplied by 1000 to get milliseconds for
        // formatting; a value of zero or below shows an empty date.
        holder.dateText.setText(bean.getCreateTime() > 0 ? DateFormat.format("yyyy-MM-dd", bean.getCreateTime() * 1000L) : "");
        // The image slot is hidden on every bind because notes have no cover.
        holder.imageView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at tap time rather than bind time, so it stays correct
                // after insertions or moves.
                itemClickListener.onItemClick(v, bean, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        TextView dateText;
        View imageView;

        Holder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            dateText = itemView.findViewById(R.id.tv_count);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
