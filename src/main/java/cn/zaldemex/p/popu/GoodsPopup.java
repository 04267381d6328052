/*
 * Shows a bottom sheet holding a vertical RecyclerView whose adapter reads from one item list
 * owned by the dialog. setData replaces that list's contents and tells the adapter to rebind. Each
 * bound row shows a title, detail and image, and reports a tap, with its item and position, to the
 * listener.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.BoxListBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ArticleGoodsItemBean;

/**
 * 视频里出现的商品，从底部弹出；点一个商品交给 OnItemClickListener
 */
public class GoodsPopup extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(ArticleGoodsItemBean item, int position);
    }

    /**
     * The same list instance lasts for the dialog's lifetime; setData changes it in place, so the
     * adapter always reads the current contents.
     */
    private final List<ArticleGoodsItemBean> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * An anonymous adapter over items with a single view type. The holder is an empty subclass
     * because RecyclerView.ViewHolder is abstract.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public GoodsPopup(Activity activity, String mid, int vType, BoxListBean box, AliyunLogBean logBean, AliyunLogBean logBeforeBean) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_video_goods);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RecyclerView list = findViewById(R.id.rv_video_goods);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflating with attachToRoot false lets the RecyclerView add the row itself while
                // still using the parent's layout params.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ocr_goods, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // The item and position are captured at bind time; after setData every row
                // rebinds, so a tap reports its position in the current list.
                final ArticleGoodsItemBean item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_ocr_goods_title)).setText(item.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.tv_ocr_goods_alias)).setText(item.getDetail());
                ImageLoader.displayImage(holder.itemView.findViewById(R.id.iv_ocr_goods), item.getImgSrc());
                // The listener is read when the row is tapped, so it may be set after binding.
                // Without one, taps do nothing, and the sheet never closes on a pick.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
    }

    /**
     * data must not be null, because addAll throws on null.
     */
    public void setData(List<ArticleGoodsItemBean> data) {
        items.clear();
        items.addAll(data);
        // notifyDataSetChanged rebinds every visible row, which also refreshes the positions
        // captured in their click handlers.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
