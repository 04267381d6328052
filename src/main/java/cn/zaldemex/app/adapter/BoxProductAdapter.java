/*
 * Shows box products in a horizontal row, each with an image and title, inflated with the context
 * given at construction. A tap only reaches the optional BoxClickListener, with a box_goods event,
 * an index offset by startPosition and the box_detail page; with no listener a tap does nothing.
 * setData appends and clear empties; neither redraws.
 */
package cn.zaldemex.app.adapter;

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
import cn.zaldemex.p.bean.BoxProductBean;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;

/**
 * 肤质页宝箱里的产品（横向列表），点击任一产品进入宝箱详情
 */
public class BoxProductAdapter extends RecyclerView.Adapter<BoxProductAdapter.Holder> {

    /**
     * Used for every inflation instead of the parent's context.
     */
    private Context context;
    private List<BoxProductBean> list = new ArrayList<>();
    private AliyunLogBean logBean;
    private AliyunLogBean intentLogBean;
    private BoxAdapter.BoxClickListener boxClickListener;
    /**
     * 日志中的位置从这里开始计数
     */
    private int startPosition = 0;

    public BoxProductAdapter(Context context) {
        this.context = context;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setIntentLogBean(AliyunLogBean intentLogBean) {
        this.intentLogBean = intentLogBean;
    }

    public void setBoxClickListener(BoxAdapter.BoxClickListener boxClickListener) {
        this.boxClickListener = boxClickListener;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Appends; calling it again without clear adds the same products a second time.
     */
    public void setData(List<BoxProductBean> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    public void clear() {
        list.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BoxProductBean bean = list.get(position);
        holder.title.setText(bean.getProductTitle());
        ImageLoader.displayImage(holder.image, bean.getProductImgsrc());
        holder.itemView.setOnClickListener(v -> {
            if (boxClickListener != null) {
                // Example: startPosition 4 and adapter position 2 log index 6; the position is
                // read at click time, not bind time.
                boxClickListener.onBoxClick("20190610|box_goods",
                        new AliParBean().setE_key("box_goods").setE_index(startPosition + holder.getAdapterPosition()),
                        "box_detail", null);
            }
        });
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
