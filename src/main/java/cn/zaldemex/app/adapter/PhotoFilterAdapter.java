/*
 * Shows filter thumbnails with names. Each bean's choose flag sets the selected state of both the
 * image and the name, which the layout can use to draw the frame. A tap only reports the position
 * to the listener: the adapter never changes choose flags or refreshes itself, so the caller must
 * update the beans through getData and then refresh the list.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.PhotoFilterBean;

/**
 * 图片滤镜横向列表，选中的一项加框。点击只把位置交给 listener，选中状态由调用方改。
 */
public class PhotoFilterAdapter extends RecyclerView.Adapter<PhotoFilterAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<PhotoFilterBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Appends without refreshing the view; a null list is ignored.
     */
    public void addAll(List<PhotoFilterBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<PhotoFilterBean> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        PhotoFilterBean bean = data.get(position);
        holder.filterImage.setImageResource(bean.getImageId());
        // Selected state is set on every bind so a recycled view does not keep the previous item's
        // highlight.
        holder.filterImage.setSelected(bean.isChoose());
        holder.nameText.setText(bean.getName());
        holder.nameText.setSelected(bean.isChoose());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    // The bind-time position indexes into the list returned by getData.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView filterImage;
        TextView nameText;

        Holder(View view) {
            super(view);
            filterImage = (ImageView) view.findViewById(R.id.iv_filter);
            nameText = (TextView) view.findViewById(R.id.tv_filter_name);
        }
    }
}
