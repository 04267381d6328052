/*
 * Backs a RecyclerView list of topics the user has joined, keeping the rows in its own list that
 * addAll fills and clear empties. Binding writes the title, content, participant count and image
 * into a Holder whose views are looked up once, when it is created. A tap first reports the topic
 * and its current position to the optional item listener, then opens the topic detail screen with
 * the topic id and the log bean set through setLogBean. Neither addAll nor clear notifies the
 * RecyclerView, so the caller must call a notify method after changing the data.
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

import cn.zaldemex.app.utils.GoodsClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyTopicListBean;

/**
 * 我参与的话题：点击条目交给 OnItemClickListener 记录后打开话题详情。
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.Holder> {
    private final List<MyTopicListBean.ResultBean> data = new ArrayList<>();
    private AliyunLogBean logBean;
    private OnItemClickListener onItemClickListener;
    private GoodsClickListener logListener;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setLogListener(GoodsClickListener logListener) {
        this.logListener = logListener;
    }

    public void addAll(List<MyTopicListBean.ResultBean> list) {
        // A null list is ignored. Entries go after the existing ones, so repeated page loads add
        // up.
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_userpart, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(Holder holder, int position) {
        final MyTopicListBean.ResultBean bean = data.get(position);
        holder.titleText.setText(bean.getTitle());
        holder.contentText.setText(bean.getContent());
        // A commentNum of 12 shows as "12人参与".
        holder.countText.setText(bean.getCommentNum() + "人参与");
        ImageLoader.displayImage(holder.imageView, bean.getImage());
        // The listener and log bean are read when the tap happens, so setters called after binding
        // still take effect.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time. It is RecyclerView.NO_POSITION (-1) if the row
                // is no longer bound to a position.
                onItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
            // This runs whether or not a listener is set, so every tap opens the detail screen.
            TopicDetailNewActivity.start(v.getContext(), bean.getTopicArticleMid(), logBean);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView contentText;
        TextView countText;
        ImageView imageView;

        Holder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            contentText = itemView.findViewById(R.id.tv_content);
            countText = itemView.findViewById(R.id.tv_count);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
