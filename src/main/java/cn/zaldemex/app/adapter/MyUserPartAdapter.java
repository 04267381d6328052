/*
 * Lists articles the user wrote, each row showing title, summary, like and comment counts, and a
 * cover image. Data is appended through addData or addAll and removed with clear, and none of
 * these notify the RecyclerView, so callers must refresh afterwards. A tap reports the article id
 * and the row's current adapter position to an optional ApplyItemClickListener, then opens the
 * article's detail page.
 */
package cn.zaldemex.app.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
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
import cn.zaldemex.p.activity.home.UserPartDetailActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyUserPartBean;

/**
 * 我写的文章列表：标题、摘要、点赞与评论数、封面；点击打开文章详情。
 */
public class MyUserPartAdapter extends RecyclerView.Adapter<MyUserPartAdapter.Holder> {
    /**
     * Backing list; it only grows through addAll and is emptied only by clear.
     */
    private final List<MyUserPartBean.ResultBean> data = new ArrayList<>();
    private ApplyItemClickListener applyItemClickListener;
    private AliyunLogBean secondLogBean;
    private AliyunLogBean logBean;
    private Activity activity;

    public MyUserPartAdapter() {
    }

    public MyUserPartAdapter(Fragment fragment) {
    }

    public void setApplyItemClickListener(ApplyItemClickListener applyItemClickListener) {
        this.applyItemClickListener = applyItemClickListener;
    }

    public void setSecondLogBean(AliyunLogBean secondLogBean) {
        this.secondLogBean = secondLogBean;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to addAll, so a null list is ignored here too.
     */
    public void addData(List<MyUserPartBean.ResultBean> list) {
        addAll(list);
    }

    public void addAll(List<MyUserPartBean.ResultBean> list) {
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
    public void onBindViewHolder(Holder holder, int position) {
        final MyUserPartBean.ResultBean bean = data.get(position);
        holder.titleText.setText(bean.getTitle());
        holder.contentText.setText(bean.getContent());
        // Example: 12 likes and 3 comments reads "12赞 · 3评论".
        holder.countText.setText(bean.getLikeNum() + "赞 · " + bean.getCommentNum() + "评论");
        ImageLoader.displayImage(holder.imageView, bean.getImage());
        holder.itemView.setOnClickListener(v -> {
            if (applyItemClickListener != null) {
                // The first parameter bundle carries the article id as a string. The second
                // carries the row index, read at tap time so it reflects moves since binding,
                // under the source "my_write_list".
                applyItemClickListener.onItemClick("userpart_detail", new AliParBean().setArticleid(String.valueOf(bean.getId())),
                        "my_write_list", new AliParBean().setE_index(holder.getAdapterPosition()));
            }
            // Navigation runs whether or not a listener is set.
            UserPartDetailActivity.start(v.getContext(), bean.getId());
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
