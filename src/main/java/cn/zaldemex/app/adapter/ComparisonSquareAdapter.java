/*
 * Lists comparison posts, each pairing two products with their support counts and discussion
 * count, and opens the comparison detail page on tap. Binding joins the mids of all the post's
 * goods into one comma-separated string. That string is both reported to ItemActionListener and
 * passed to ProductCompareDetailActivity. Only the first two goods get an image and name slot. The
 * log bean handed to the detail page comes from setLogBean or setSecondLogBean, which write the
 * same field.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ProductCompareDetailActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CompareListBean;
import cn.zaldemex.app.utils.CommentLikeListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 对比广场 / 对比大厅：每条是两个产品的对比，显示两边的支持数，点击进入对比详情
 */
public class ComparisonSquareAdapter extends BaseRecyclerAdapter<CompareListBean.ResultBean.ListBean> {

    /**
     * Receives the tapped position, the post id (passed as feedback) and the joined mids string,
     * before the detail page opens.
     */
    public interface ItemActionListener {
        void onItemClick(int position, int feedback, String comparisonIds);
    }

    private final Context context;
    /** 所在列表的排序（0 为对比大厅） */
    private final int sort;
    private AliyunLogBean logBean;
    private CommentLikeListener likeListener;
    private ItemActionListener itemActionListener;

    public ComparisonSquareAdapter(Context context, int sort) {
        this.context = context;
        this.sort = sort;
    }

    /**
     * Writes the same field as setLogBean, so whichever of the two is called last decides the log
     * bean.
     */
    public void setSecondLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnLikeListener(CommentLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Appends the next batch of posts to the current data through the base adapter's addAll.
     */
    public void addData(List<CompareListBean.ResultBean.ListBean> list) {
        addAll(list);
    }

    @Override
    protected BaseViewHolder<CompareListBean.ResultBean.ListBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comparison_square, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<CompareListBean.ResultBean.ListBean> {
        private final TextView title;
        private final SimpleDraweeView image1;
        private final SimpleDraweeView image2;
        private final TextView goods1;
        private final TextView goods2;
        private final TextView like1;
        private final TextView like2;
        private final TextView commentNum;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            image1 = view.findViewById(R.id.iv_goods1);
            image2 = view.findViewById(R.id.iv_goods2);
            goods1 = view.findViewById(R.id.tv_goods1);
            goods2 = view.findViewById(R.id.tv_goods2);
            like1 = view.findViewById(R.id.tv_like1);
            like2 = view.findViewById(R.id.tv_like2);
            commentNum = view.findViewById(R.id.tv_comment_num);
        }

        @Override
        public void bindItem(final CompareListBean.ResultBean.ListBean data, final int position) {
            title.setText(data.getTitle());
            List<GoodsBean> goods = data.getGoods();
            // Builds the comma-joined mids of all goods; for example, mids 12 and 34 give "12,34",
            // and with no goods the string stays empty.
            StringBuilder mids = new StringBuilder();
            if (goods != null) {
                for (int i = 0; i < goods.size(); i++) {
                    if (i > 0) {
                        mids.append(",");
                    }
                    mids.append(goods.get(i).getMid());
                }
            }
            // Slots are filled by index, so a post with one product leaves the second name blank,
            // and a post with more than two shows only the first two.
            bindGoods(goods != null && goods.size() > 0 ? goods.get(0) : null, image1, goods1);
            bindGoods(goods != null && goods.size() > 1 ? goods.get(1) : null, image2, goods2);
            like1.setText(data.getCid1LikeNum() + "人支持");
            like2.setText(data.getCid2LikeNum() + "人支持");
            commentNum.setText(data.getCommentNum() + "条讨论");
            final String comparisonIds = mids.toString();
            // The listener, if one is set, is notified first; the detail page opens either way.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (itemActionListener != null) {
                        itemActionListener.onItemClick(position, data.getId(), comparisonIds);
                    }
                    ProductCompareDetailActivity.start(context, comparisonIds, logBean);
                }
            });
        }

        /**
         * A null product clears the name text and returns without loading an image.
         */
        private void bindGoods(GoodsBean goods, SimpleDraweeView image, TextView name) {
            if (goods == null) {
                name.setText("");
                return;
            }
            ImageLoader.displayImage(image, goods.getImage());
            name.setText(goods.getTitle());
        }
    }
}
