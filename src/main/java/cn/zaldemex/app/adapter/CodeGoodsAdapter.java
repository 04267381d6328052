/*
 * Lists goods found for a scanned code, each with an image, a title and a button that passes the
 * goods and its alias to the complement listener. The code given to the constructor is shown as
 * the title whenever a goods item has none. addAll appends only, and the caller must notify the
 * adapter afterwards.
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
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.search.GoodsBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 扫码结果里信息不全、正在补录的产品。每行一个“去补录”按钮，把产品和它的别名交给 listener。
 */
public class CodeGoodsAdapter extends RecyclerView.Adapter<CodeGoodsAdapter.Holder> {

    public interface OnComplementListener {
        void onComplement(GoodsBean.ItemsBean goods, String propertyType);
    }

    private final List<GoodsBean.ItemsBean> data = new ArrayList<>();
    /**
     * Fixed for the adapter's lifetime and shown in place of a null title.
     */
    private final String code;
    private OnComplementListener listener;

    public CodeGoodsAdapter(String code) {
        this.code = code;
    }

    /**
     * Appends to the current rows; a null list is ignored.
     */
    public void addAll(List<GoodsBean.ItemsBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void setOnComplementListener(OnComplementListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_code_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final GoodsBean.ItemsBean goods = data.get(position);
        ImageLoader.displayImage(holder.goodsImage, goods.getImageSrc());
        // Only a null title falls back to the code; an empty title is shown as empty text.
        holder.titleText.setText(goods.getTitle() == null ? code : goods.getTitle());
        // Registered on the button rather than the whole row, so only the button starts a
        // complement.
        holder.complementText.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    // A null alias is passed as an empty string, so the listener's second argument
                    // is never null.
                    listener.onComplement(goods, goods.getAlias() == null ? "" : goods.getAlias());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView goodsImage;
        TextView titleText;
        TextView complementText;

        Holder(View view) {
            super(view);
            goodsImage = (SimpleDraweeView) view.findViewById(R.id.sdv_goods);
            titleText = (TextView) view.findViewById(R.id.tv_goods_title);
            complementText = (TextView) view.findViewById(R.id.tv_complement);
        }
    }
}
