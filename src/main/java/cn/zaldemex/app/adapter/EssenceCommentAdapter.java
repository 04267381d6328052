package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.EssenceComment;

/**
 * 首页精华点评：产品图、产品名、用户与点评内容
 */
public class EssenceCommentAdapter extends RecyclerView.Adapter<EssenceCommentAdapter.Holder> {

    private List<EssenceComment> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(EssenceComment model, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clear() {
        list.clear();
    }

    public void addAll(List<EssenceComment> datas) {
        if (datas != null) {
            list.addAll(datas);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EssenceComment comment = list.get(position);
        holder.title.setText(comment.getGoodsTitle());
        holder.subtitle.setText(comment.getUserName() + "：" + comment.getContent());
        ImageLoader.load(holder.image, comment.getGoodsImageSrc());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(comment, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_row_image);
            title = itemView.findViewById(R.id.tv_row_title);
            subtitle = itemView.findViewById(R.id.tv_row_subtitle);
        }
    }
}
