/*
 * Lists featured reviews, each showing the product image, the product title and "user：content",
 * from a list the adapter owns and fills through clear and addAll. A tap goes to the
 * OnItemClickListener when one is set. Otherwise open builds an explicit Intent by class name for
 * either the reply detail screen or the product detail screen and passes a log object along. clear
 * and addAll do not notify the RecyclerView, so callers must call a notify method afterwards.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.content.Intent;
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
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 精华点评（首页与精华点评页）：产品图、产品名、用户与点评内容。
 * 没设 OnItemClickListener 时点一条直接打开：类型 2 打开评论回复详情，其他打开产品详情。
 */
public class EssenceCommentAdapter extends RecyclerView.Adapter<EssenceCommentAdapter.Holder> {

    /**
     * Owned by the adapter and never replaced, only cleared and appended to.
     */
    private List<EssenceComment> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private AliyunLogBean logBean;
    private AliyunLogBean pageLogBean;

    public interface OnItemClickListener {
        void onItemClick(EssenceComment model, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 上一页的日志对象
     */
    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    /**
     * 本页的日志对象，打开下一页时带过去
     */
    public void setPageLogBean(AliyunLogBean pageLogBean) {
        this.pageLogBean = pageLogBean;
    }

    public void clear() {
        list.clear();
    }

    /**
     * A null list is ignored and duplicates are not filtered, so adding the same page twice shows
     * it twice.
     */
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
        // Joins user name and content with a full-width colon, so user "A" with content "B"
        // renders "A：B".
        holder.subtitle.setText(comment.getUserName() + "：" + comment.getContent());
        ImageLoader.displayImage(holder.image, comment.getGoodsImageSrc());
        // The lambda captures comment at bind time but asks the holder for its current adapter
        // position, which is NO_POSITION (-1) if the row has been removed.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(comment, holder.getAdapterPosition());
            } else {
                open(v.getContext(), comment);
            }
        });
    }

    private void open(Context context, EssenceComment comment) {
        Intent intent = new Intent();
        Integer type = comment.getType();
        // The reply screen needs both type 2 and a non-null goods id, because that id is unboxed
        // with intValue; type 2 with a null id falls through to product detail.
        if (type != null && type == 2 && comment.getGoodsId() != null) {
            //评论回复详情（参数与 ReplyDetailActivity.start 相同）
            intent.setClassName(context, "cn.zaldemex.p.activity.practice.ReplyDetailActivity");
            intent.putExtra("isLoadHeader", true);
            intent.putExtra("goods_image_url", comment.getGoodsImageSrc());
            intent.putExtra("title", comment.getGoodsTitle());
            intent.putExtra("detailMid", comment.getGoodsMid());
            // The reply screen takes the id as an int, while the product branch passes the same id
            // as a String.
            intent.putExtra("id", comment.getGoodsId().intValue());
            intent.putExtra("comment_main_id", comment.getNewTypeId());
            intent.putExtra("type", "goods");
            intent.putExtra("isLike", false);
            intent.putExtra("isUpKeybord", false);
            intent.putExtra("goods_alias", comment.getGoodsAlias());
            intent.putExtra("goods_specs", comment.getGoodsSpecs());
            intent.putExtra("isAnalyze", false);
            intent.putExtra("jubaoType", "");
        } else {
            //产品详情（参数与 ProductDetailActivity.start 相同）
            intent.setClassName(context, "cn.zaldemex.p.activity.home.ProductDetailActivity");
            intent.putExtra("mid", comment.getGoodsMid());
            // Product detail receives the goods id converted to a String.
            intent.putExtra("id", String.valueOf(comment.getGoodsId()));
            intent.putExtra("isComment", false);
            intent.putExtra("isAnalyze", false);
            intent.putExtra("fromPageId", 0);
        }
        // The current page's log object wins, and the previous page's object is used only when
        // setPageLogBean was never called with a value.
        intent.putExtra("AliyunLogBean", pageLogBean != null ? pageLogBean : logBean);
        context.startActivity(intent);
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
