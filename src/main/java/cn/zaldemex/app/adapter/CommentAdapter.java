/*
 * Renders selectable goods rows (image, formatted title, alias) through BaseRecyclerAdapter, which
 * keeps the items and calls onCreateHolder. Each Holder binds one item. A tap calls the logging
 * listener first and then the item listener, both with the same item and bound position. Either
 * listener may be unset.
 */
package cn.zaldemex.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.GoodsBean;

/**
 * 写点评时可选的商品：图片、名称、别名。点一行先交给日志监听，再交给 OnItemClickListener 去点评。
 */
public class CommentAdapter extends BaseRecyclerAdapter<GoodsBean.ItemsBean> {

    public interface OnItemClickListener {
        void onItemClick(GoodsBean.ItemsBean item, int position);
    }

    /**
     * This nested OnItemClickListener shadows the utils interface of the same name, which is why
     * the logging listener's type below is written fully qualified.
     */
    private OnItemClickListener onItemClickListener;
    private cn.zaldemex.app.utils.OnItemClickListener<GoodsBean.ItemsBean> onLogItemClickListener;
    private AliyunLogBean logBean;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLogItemClickListener(cn.zaldemex.app.utils.OnItemClickListener<GoodsBean.ItemsBean> listener) {
        this.onLogItemClickListener = listener;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    @Override
    protected BaseViewHolder<GoodsBean.ItemsBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_list, parent, false);
        return new Holder(view);
    }

    /**
     * An inner class, so the click handler reads the adapter's listener fields at click time. A
     * listener set after binding still receives taps.
     */
    class Holder extends BaseItemHolder<GoodsBean.ItemsBean> {
        final ImageView image;
        final TextView title;
        final TextView alias;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_goods);
            title = view.findViewById(R.id.tv_title);
            alias = view.findViewById(R.id.tv_alias);
        }

        @Override
        public void bindItem(final GoodsBean.ItemsBean item, final int position) {
            ImageLoader.displayImage(image, item.getImageSrc());
            title.setText(StringUtils.formatText(item.getTitle()));
            alias.setText(item.getAlias());
            // Null or empty aliases hide the view with GONE, so no blank line is left under the
            // title.
            alias.setVisibility(TextUtils.isEmpty(item.getAlias()) ? View.GONE : View.VISIBLE);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // Logging is notified before the item listener, so the log is sent even if the
                    // item listener leaves the page.
                    if (onLogItemClickListener != null) {
                        onLogItemClickListener.onItemClick(item, position);
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });
        }
    }
}
