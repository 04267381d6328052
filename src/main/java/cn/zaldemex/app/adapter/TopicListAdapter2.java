/*
 * A standalone RecyclerView adapter for topic search results that keeps its own list of
 * ArticleBean.DataBean rows. addAll appends and clear empties, but neither notifies the
 * RecyclerView, so callers must notify it afterwards. Each row shows a cover, title and
 * participant count. A tap hands the bean and its position to the listener type declared here.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.search.ArticleBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 话题搜索结果：封面、标题、参与数。点击一行把话题和位置交给 listener。
 */
public class TopicListAdapter2 extends RecyclerView.Adapter<TopicListAdapter2.Holder> {

    /**
     * Receives the tapped topic and the position its row was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(ArticleBean.DataBean bean, int position);
    }

    private final List<ArticleBean.DataBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public void addAll(List<ArticleBean.DataBean> list) {
        // A null list is ignored, and new items go after the existing ones.
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ArticleBean.DataBean bean = data.get(position);
        ImageLoader.displayImage(holder.coverImage, bean.getImgSrc());
        holder.titleText.setText(bean.getTitle());
        // A commentNum of 30 shows as "30人参与".
        holder.countText.setText(bean.getCommentNum() + "人参与");
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    // position is the value captured when this row was bound; it is not looked up
                    // again at tap time.
                    listener.onItemClick(bean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage;
        TextView titleText;
        TextView countText;

        Holder(View view) {
            super(view);
            // The layout's sdv_topic view must be a SimpleDraweeView, or this cast throws
            // ClassCastException when a row is created.
            coverImage = (SimpleDraweeView) view.findViewById(R.id.sdv_topic);
            titleText = (TextView) view.findViewById(R.id.tv_topic_title);
            countText = (TextView) view.findViewById(R.id.tv_topic_count);
        }
    }
}
