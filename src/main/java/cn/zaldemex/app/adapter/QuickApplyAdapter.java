/*
 * Shows quick-apply trial items with an image, a title and an applicant count. setData appends
 * instead of replacing, so a reload needs clear first. None of the methods refresh the
 * RecyclerView, so the caller must do that.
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

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.ZeroGoodsBean;

/**
 * 肤质页快速申领：试用品图片、名称与申请人数
 */
public class QuickApplyAdapter extends RecyclerView.Adapter<QuickApplyAdapter.Holder> {

    private List<ZeroGoodsBean.QuickApplyBean> list = new ArrayList<>();

    /**
     * A null list is ignored and the existing items stay.
     */
    public void setData(List<ZeroGoodsBean.QuickApplyBean> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    public void clear() {
        list.clear();
    }

    /**
     * 页面销毁时释放数据
     */
    public void release() {
        // Has the same effect as clear: it empties the list in place.
        list.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ZeroGoodsBean.QuickApplyBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        // Example: an apply count of 35 shows as 35 followed by the people-applied suffix.
        holder.subtitle.setText(bean.getApplyNum() + "人申请");
        ImageLoader.displayImage(holder.image, bean.getImgSrc());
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
