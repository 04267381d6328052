/*
 * RecyclerView adapter listing MySkinPlanListBean plans. It keeps its own list, which setData
 * appends to and clear empties; neither notifies, so callers refresh. Each row shows the plan name
 * and description, plus the like count only when isMine is true. A tap first reports the plan id
 * as text and the current adapter position to the optional OnItemClickListener. It then opens
 * SkinPlanActivity.startSimple with that id, the plan's mid, -1 and the log bean.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.mine.SkinPlanActivity;
import cn.zaldemex.p.bean.newbean.MySkinPlanListBean;

/**
 * 我的-护肤方案列表，点击时把方案id（String）交给OnItemClickListener，并打开该（自定义）方案的详情页
 */
public class SkinPlanAdapter extends RecyclerView.Adapter<SkinPlanAdapter.Holder> {

    /**
     * true：我的页面中的列表，显示喜欢数
     */
    private boolean isMine;
    private List<MySkinPlanListBean> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private cn.zaldemex.p.bean.newbean.AliyunLogBean logBean;

    public SkinPlanAdapter(boolean isMine) {
        this.isMine = isMine;
    }

    public void setLogBean(cn.zaldemex.p.bean.newbean.AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends rather than replaces; null is ignored.
     */
    public void setData(List<MySkinPlanListBean> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    public void clear() {
        list.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_skin_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MySkinPlanListBean bean = list.get(position);
        holder.tvName.setText(bean.getPlanName());
        holder.tvDescription.setText(bean.getDescription());
        holder.tvLikeNum.setVisibility(isMine ? View.VISIBLE : View.GONE);
        holder.tvLikeNum.setText(String.valueOf(bean.getLikeNum()));
        // bean and holder are captured on each bind, and the lambda replaces any listener left
        // from the row's previous use.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition is read at tap time, so it reflects moves made since binding.
                // It returns RecyclerView.NO_POSITION (-1) while the row is being removed.
                onItemClickListener.onItemClick(String.valueOf(bean.getId()), holder.getAdapterPosition());
            }
            SkinPlanActivity.startSimple(v.getContext(), String.valueOf(bean.getId()), bean.getMid(), -1, logBean);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDescription;
        TextView tvLikeNum;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_plan_name);
            tvDescription = itemView.findViewById(R.id.tv_plan_description);
            tvLikeNum = itemView.findViewById(R.id.tv_plan_like_num);
        }
    }
}
