/*
 * Supplies a RecyclerView with icon cells, one per bean, each showing the bean's title and image.
 * Rows are read from an adapter-owned list that is filled by the constructor and by addAll. clear
 * and addAll change that list without notifying the RecyclerView, so the caller has to trigger a
 * notify call before the change appears on screen.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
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
import cn.zaldemex.p.bean.newbean.HomeLineFourBean;

/**
 * 首页金刚区图标；点击由 ByRecyclerView 的 OnItemClickListener 处理
 */
public class HomeIconAdapter extends RecyclerView.Adapter<HomeIconAdapter.Holder> {

    private Context context;
    /**
     * Adapter-owned list: addAll copies the caller's elements into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<HomeLineFourBean> list = new ArrayList<>();

    public HomeIconAdapter(Context context, List<HomeLineFourBean> datas) {
        this.context = context;
        addAll(datas);
    }

    public HomeLineFourBean getItemData(int position) {
        // An out-of-range index such as -1 or size() returns null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public void clear() {
        list.clear();
    }

    public void addAll(List<HomeLineFourBean> datas) {
        // A null list is ignored. Elements are appended after any existing ones, and duplicates
        // are kept.
        if (datas != null) {
            list.addAll(datas);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position comes from the RecyclerView and is below getItemCount, which reads the same
        // list.
        HomeLineFourBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        ImageLoader.displayImage(holder.image, bean.getImg());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_row_image);
            title = itemView.findViewById(R.id.tv_row_title);
        }
    }
}
