/*
 * Holds article search results and binds each to a title, a like and comment line and a cover
 * image. setNewData replaces the rows, addData appends, clear empties, and each ends with
 * notifyDataSetChanged so the list redraws at once. A tap passes the bean and its position to the
 * optional listener before article detail opens by mid, carrying the log bean set through
 * setLogBean.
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
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.ArticleBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 文章搜索结果：标题、点赞和评论数、封面。点一行先交给 listener 记日志，再打开文章详情。
 */
public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.Holder> {
    /**
     * Backing rows; final, and changed in place only by the three data methods.
     */
    private final List<ArticleBean.DataBean> data = new ArrayList<>();
    private AliyunLogBean logBean;
    private OnItemClickListener<ArticleBean.DataBean> listener;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener<ArticleBean.DataBean> listener) {
        this.listener = listener;
    }

    /** Replaces the rows and redraws. */
    public void setNewData(List<ArticleBean.DataBean> list) {
        data.clear();
        // A null list still clears the rows and redraws, leaving an empty list.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends the rows and redraws. */
    public void addData(List<ArticleBean.DataBean> list) {
        // Null adds nothing, but the redraw still runs.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ArticleBean.DataBean bean = data.get(position);
        holder.titleText.setText(bean.getTitle());
        // Example: 8 likes and 0 comments read 8赞 · 0评论.
        holder.countText.setText(bean.getLikeNum() + "赞 · " + bean.getCommentNum() + "评论");
        ImageLoader.displayImage(holder.coverImage, bean.getImgSrc());
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    // The position is the one captured at bind time, not read again at click time.
                    listener.onItemClick(bean, position);
                }
                // Passes whatever log bean is set when the row is tapped, which is null if
                // setLogBean was never called.
                ArticleDetailNewActivity.start(v.getContext(), bean.getMid(), logBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView countText;
        SimpleDraweeView coverImage;

        Holder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            countText = (TextView) view.findViewById(R.id.tv_count);
            coverImage = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        }
    }
}
