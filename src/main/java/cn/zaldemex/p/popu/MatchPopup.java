/*
 * Shows a bottom sheet with a title and a vertical list of products, each row showing an image and
 * a title. Rows come from a dialog-owned list that setData replaces before notifying the inline
 * adapter. Tapping a row dismisses the sheet and opens the product detail page with that bean's
 * mid and id and the page log bean. The public constructor fixes the title, and the protected one
 * lets subclasses pass their own.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.ProductCompareBean;
import cn.zaldemex.p.databinding.PopupGoodsListBinding;

/**
 * 产品详情底部弹出的搭配推荐全部产品：图和名字，点一行打开那个产品的详情。
 */
public class MatchPopup extends BottomSheetDialog {

    private final PopupGoodsListBinding binding;
    /**
     * Dialog-owned list that the inline adapter reads by position. It changes only through
     * setData.
     */
    private final List<ProductCompareBean> data = new ArrayList<>();
    protected final String productId;
    protected final AliyunLogBean pageLogBean;
    protected final AliyunLogBean logBean;

    public MatchPopup(Activity activity, String productId, AliyunLogBean pageLogBean, AliyunLogBean logBean) {
        this(activity, productId, pageLogBean, logBean, "搭配推荐");
    }

    /**
     * Everything is built here, and the binding is created before setContentView installs its root
     * as the sheet's content.
     */
    protected MatchPopup(Activity activity, String productId, AliyunLogBean pageLogBean, AliyunLogBean logBean, String title) {
        super(activity);
        this.productId = productId;
        this.pageLogBean = pageLogBean;
        this.logBean = logBean;
        binding = PopupGoodsListBinding.inflate(LayoutInflater.from(activity));
        binding.tvTitle.setText(title);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.recyclerView.setAdapter(new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_simple, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                // Final so the click lambda captures it. The listener is replaced on every bind,
                // so a recycled row always opens the bean it currently shows.
                final ProductCompareBean bean = data.get(position);
                holder.titleText.setText(bean.getTitle());
                ImageLoader.displayImage(holder.goodsImage, bean.getImageSrc());
                holder.itemView.setOnClickListener(v -> {
                    // The sheet is closed before the detail page is started.
                    dismiss();
                    ProductDetailActivity.start(v.getContext(), bean.getMid(), bean.getId(), pageLogBean);
                });
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
        setContentView(binding.getRoot());
    }

    public PopupGoodsListBinding getBinding() {
        return binding;
    }

    /**
     * A null list empties the sheet. Otherwise the old rows are replaced, not appended to.
     */
    public void setData(List<ProductCompareBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // The adapter is always present here because the constructor installs it before setData
        // can be called.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView goodsImage;
        final TextView titleText;

        Holder(View view) {
            super(view);
            goodsImage = (SimpleDraweeView) view.findViewById(R.id.iv_goods);
            titleText = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
