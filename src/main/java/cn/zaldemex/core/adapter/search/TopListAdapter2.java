/*
 * Binds a ranked list of CategoryDataListBean entries, each row showing its rank, image, title and
 * a subtitle. The type passed to the constructor or to setType decides both the subtitle and where
 * a tap leads. Type 2 treats rows as brands and opens the brand page, and any other type treats
 * them as products and opens product details. The type is read at bind and click time, so after
 * setType the list must be rebound for existing rows to change.
 */
package cn.zaldemex.core.adapter.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.OnItemClickListener;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.BandListActivity;
import cn.zaldemex.p.activity.home.ProductDetailActivity;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CategoryDataListBean;

/**
 * 榜单列表：名次、图、名字。品牌榜（type 2）的一行是品牌，点开品牌页；其它榜单的一行是产品，点开产品详情。
 */
public class TopListAdapter2 extends BaseRecyclerAdapter<CategoryDataListBean.ResultBean.ListBean> {
    /**
     * The only type value that switches rows to brand mode.
     */
    private static final int TYPE_BRAND = 2;
    private int type;
    private Integer typeId;
    private Integer categoryId;
    private AliyunLogBean logBean;
    private OnItemClickListener onItemClickListener;

    public TopListAdapter2(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected BaseViewHolder<CategoryDataListBean.ResultBean.ListBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_list_goods, parent, false));
    }

    class Holder extends BaseViewHolder<CategoryDataListBean.ResultBean.ListBean> {
        private final TextView rankText;
        private final SimpleDraweeView goodsImage;
        private final TextView titleText;
        private final TextView subTitleText;

        Holder(View view) {
            super(view);
            rankText = (TextView) view.findViewById(R.id.tv_rank);
            goodsImage = (SimpleDraweeView) view.findViewById(R.id.iv_goods);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            subTitleText = (TextView) view.findViewById(R.id.tv_sub_title);
        }

        @Override
        public void bindItem(final CategoryDataListBean.ResultBean.ListBean bean, final int position) {
            // The rank comes from the adapter position, so position 0 shows "1" and the order of
            // the data is the ranking.
            rankText.setText(String.valueOf(position + 1));
            titleText.setText(bean.getTitle());
            if (type == TYPE_BRAND) {
                // Brand rows show the comment count, so 35 gives "35条评论".
                subTitleText.setText(bean.getCommentNum() + "条评论");
            } else {
                // Product rows show the brand name alone when the grade is null or empty.
                // Otherwise they show the brand, two spaces, the grade and 分, so brand "A" with
                // grade "9.1" gives "A  9.1分".
                subTitleText.setText(TextUtils.isEmpty(bean.getGrade()) ? bean.getBrandName()
                        : bean.getBrandName() + "  " + bean.getGrade() + "分");
            }
            ImageLoader.displayImage(goodsImage, bean.getImgSrc());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The external listener is told first, and navigation then happens whether or
                    // not a listener is set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(bean, position);
                    }
                    if (type == TYPE_BRAND) {
                        // A brand row without a brand id does nothing further.
                        if (bean.getBrandId() != null) {
                            BandListActivity.launch(v.getContext(), bean.getBrandId(), null, logBean);
                        }
                    } else {
                        ProductDetailActivity.start(v.getContext(), bean.getMid(), bean.getId(), logBean);
                    }
                }
            });
        }
    }
}
