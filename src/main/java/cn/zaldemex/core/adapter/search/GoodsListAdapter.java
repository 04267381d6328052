/*
 * Shows goods rows with an optional rank, image, title and alias. A tap first calls the optional
 * OnItemClickListener and then starts the product detail activity by class name, passing mid, id,
 * the source page and the log bean. The layout options type, itemMargin and showRank are read each
 * time a row is bound, so changing them takes effect on the next rebind.
 */
package cn.zaldemex.core.adapter.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.GoodsBean;

/**
 * 商品列表（品牌、成分、清单、扫码结果）：图片、名称、别名，点一行先回调再打开产品详情。
 * showRank 为 true 时行首显示名次；type 2 为不显示别名的紧凑样式。
 */
public class GoodsListAdapter extends BaseRecyclerAdapter<GoodsBean.ItemsBean> {

    /**
     * In this type, rows hide the alias whatever it holds. Any other value shows the alias
     * whenever it is not empty.
     */
    public static final int TYPE_COMPACT = 2;

    /**
     * Fixed at construction. The no-argument constructor leaves the rank hidden.
     */
    private final boolean showRank;
    private int type;
    /**
     * Defaults to 0, which leaves the layout's own margins alone.
     */
    private int itemMargin;
    /**
     * Sent unchanged as the fromPageId extra.
     */
    private int fromType;
    private int brandId;
    private AliyunLogBean logBean;
    private OnItemClickListener<GoodsBean.ItemsBean> onItemClickListener;

    public GoodsListAdapter() {
        this(false);
    }

    public GoodsListAdapter(boolean showRank) {
        this.showRank = showRank;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 每行上下的间距（dp）
     */
    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    /**
     * 打开产品详情时带上的来源页（见 ProductDetailActivity 的 fromPageId）
     */
    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 品牌页的品牌 id
     */
    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener<GoodsBean.ItemsBean> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected BaseViewHolder<GoodsBean.ItemsBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<GoodsBean.ItemsBean> {
        final TextView rank;
        final ImageView image;
        final TextView title;
        final TextView alias;

        Holder(View view) {
            super(view);
            rank = view.findViewById(R.id.tv_rank);
            image = view.findViewById(R.id.iv_goods);
            title = view.findViewById(R.id.tv_title);
            alias = view.findViewById(R.id.tv_alias);
        }

        @Override
        public void bindItem(final GoodsBean.ItemsBean item, final int position) {
            // Converts dp to pixels using the screen density. Example: 8 dp at density 2.0 gives
            // 16 px for both the top and bottom margins. The margin is applied only when the row's
            // layout params support margins.
            if (itemMargin > 0) {
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    int margin = (int) (itemMargin * itemView.getResources().getDisplayMetrics().density);
                    ((ViewGroup.MarginLayoutParams) params).topMargin = margin;
                    ((ViewGroup.MarginLayoutParams) params).bottomMargin = margin;
                }
            }
            rank.setVisibility(showRank ? View.VISIBLE : View.GONE);
            // The rank is 1-based and set even while hidden, so turning showRank on needs no other
            // change.
            rank.setText(String.valueOf(position + 1));
            //没有图片地址时用图片名拼接
            String imageSrc = item.getImageSrc();
            // When there is no full image URL but there is an image name, the URL is built from a
            // fixed goods image path plus that name.
            if (TextUtils.isEmpty(imageSrc) && !TextUtils.isEmpty(item.getImage())) {
                imageSrc = "https://img0.example/Goods/source/" + item.getImage();
            }
            // The style suffix is added only to a non-empty address, so an empty or null address
            // reaches the loader as it is.
            ImageLoader.displayImage(image, TextUtils.isEmpty(imageSrc) ? imageSrc : imageSrc + AppConstants.IMAGE_STYLE_SUFFIX);
            // The title goes through StringUtils.formatText before display. The alias is set raw.
            title.setText(StringUtils.formatText(item.getTitle()));
            alias.setText(item.getAlias());
            alias.setVisibility(type == TYPE_COMPACT || TextUtils.isEmpty(item.getAlias()) ? View.GONE : View.VISIBLE);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    }
                    //产品详情（参数与 ProductDetailActivity.startAt 相同）
                    Intent intent = new Intent().setClassName(v.getContext(), "cn.zaldemex.p.activity.home.ProductDetailActivity");
                    intent.putExtra("mid", item.getMid());
                    intent.putExtra("id", item.getId());
                    intent.putExtra("isComment", false);
                    intent.putExtra("isAnalyze", false);
                    // The extras use the keys the detail screen reads: mid, id, isComment,
                    // isAnalyze, fromPageId and AliyunLogBean.
                    intent.putExtra("fromPageId", fromType);
                    intent.putExtra("AliyunLogBean", logBean);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
