/*
 * Keeps its own list of recommendations. setNewData replaces the list, addData appends with a
 * range insert, and clear empties it. A tap copies the item's fields into a JumpAppBean, logs the
 * click through onLogListener with a list key, the live index and the id, and then passes the jump
 * to onJumpListener. Both listeners are optional. logBean only supplies the page id recorded as
 * the jump origin.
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

import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.RecommendBean;

/**
 * 首页“为你推荐”列表：点击一条先记日志，再交给 OnJumpListener 按类型跳转
 */
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.Holder> {

    /**
     * getData returns this list itself, so changes made through it are not notified.
     */
    private final List<RecommendBean> list = new ArrayList<>();
    private ApplyItemClickListener onLogListener;
    private OnJumpListener onJumpListener;
    /**
     * Source of the page id put into each jump; it may stay null.
     */
    private AliyunLogBean logBean;

    public interface OnJumpListener {
        void onJump(JumpAppBean bean);
    }

    public void setOnLogListener(ApplyItemClickListener onLogListener) {
        this.onLogListener = onLogListener;
    }

    public void setOnJumpListener(OnJumpListener onJumpListener) {
        this.onJumpListener = onJumpListener;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    //替换全部数据，null 表示清空
    public void setNewData(List<RecommendBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<RecommendBean> data) {
        // Null or empty batches skip notification. With 10 items and 5 new ones, start is 10 and
        // the range inserted is 10 to 14.
        if (data != null && data.size() > 0) {
            int start = list.size();
            list.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public List<RecommendBean> getData() {
        return list;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final RecommendBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.user.setText(bean.getUserName());
        // For example, a like count of 12 shows "12人喜欢".
        holder.like.setText(bean.getLikeNum() + "人喜欢");
        ImageLoader.displayImage(holder.image, bean.getImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so the logged index stays right after inserts
                // above this row. It is RecyclerView.NO_POSITION (-1) if the holder is no longer
                // bound.
                int pos = holder.getAdapterPosition();
                JumpAppBean jump = new JumpAppBean();
                jump.setType(bean.getType());
                jump.setId(bean.getId());
                jump.setMid(bean.getMid());
                jump.setUrl(bean.getUrl());
                jump.setTitle(bean.getTitle());
                // The jump origin is null when no logBean was set.
                jump.setJumpFrom(logBean == null ? null : logBean.getPage_id());
                // The click is logged before the jump callback runs. The event code is a fixed
                // string, and the item type goes along as a separate argument.
                if (onLogListener != null) {
                    onLogListener.onItemClick("20190610|16",
                            new AliParBean().setE_key("home_recommend_list").setE_index(pos).setE_id(bean.getId()),
                            bean.getType(), null);
                }
                if (onJumpListener != null) {
                    onJumpListener.onJump(jump);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView user;
        final TextView like;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            user = itemView.findViewById(R.id.tv_user);
            like = itemView.findViewById(R.id.tv_like);
        }
    }
}
