/*
 * Shows trial campaign rows, each with an image, title, limited count and state text, and opens
 * the welfare detail page when a row is tapped. Callers fill the list through initData, addAll or
 * addData, and empty it with clear; none of these refresh the view, so the caller must notify the
 * adapter after changing data. On a tap the optional ApplyItemClickListener is told first, then
 * the detail page starts with the row's id.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.WelfareDetailNewActivity;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 试用活动列表（0元申请、历史试用）。点击一行记一次点击日志并打开福利详情。
 */
public class ApplyGoodsAdapter extends RecyclerView.Adapter<ApplyGoodsAdapter.Holder> {
    /**
     * Backing rows, read by position in onBindViewHolder; the field is final, so every change
     * happens in place.
     */
    private final List<ZeroGoodsBean.EvaluaTrialListBean> data = new ArrayList<>();
    private ApplyItemClickListener applyItemClickListener;
    private AliyunLogBean logBean;

    /** Starts from an empty list. */
    public void initData() {
        data.clear();
    }

    /**
     * Appends to the current rows; a null list is ignored, and no redraw is requested.
     */
    public void addAll(List<ZeroGoodsBean.EvaluaTrialListBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    /**
     * Same as addAll: the next page is appended after the rows already held.
     */
    public void addData(List<ZeroGoodsBean.EvaluaTrialListBean> list) {
        addAll(list);
    }

    public void clear() {
        data.clear();
    }

    public void setApplyItemClickListener(ApplyItemClickListener applyItemClickListener) {
        this.applyItemClickListener = applyItemClickListener;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_apply_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final ZeroGoodsBean.EvaluaTrialListBean bean = data.get(position);
        // Prefers getImgSrc; when it is null or empty the image falls back to getImageSrc.
        ImageLoader.displayImage(holder.image, TextUtils.isEmpty(bean.getImgSrc()) ? bean.getImageSrc() : bean.getImgSrc());
        holder.titleText.setText(bean.getTitle());
        // Example: a prize count of 20 shows as 限量20份.
        holder.numText.setText("限量" + bean.getPrizeNum() + "份");
        // A null state description shows as empty text rather than the word null.
        holder.stateText.setText(bean.getActiveStateDesc() == null ? "" : bean.getActiveStateDesc());
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // position is the value captured at bind time, so the logged index is the row's
                // place when it was last bound.
                if (applyItemClickListener != null) {
                    applyItemClickListener.onItemClick("apply_goods_item", new AliParBean().setE_index(position),
                            "welfare_detail", new AliParBean());
                }
                WelfareDetailNewActivity.start(v.getContext(), bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView titleText;
        TextView numText;
        TextView stateText;

        Holder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.sdv_apply_image);
            titleText = (TextView) view.findViewById(R.id.tv_apply_title);
            numText = (TextView) view.findViewById(R.id.tv_apply_num);
            stateText = (TextView) view.findViewById(R.id.tv_apply_state);
        }
    }
}
