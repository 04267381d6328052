/*
 * Binds collected articles in a list with two modes, chosen per item by isShow. In edit mode a tap
 * flips the item's delete flag, updates the check icon and reports the new state to itemListener.
 * Otherwise a tap reports the click to logListener and then calls open, which here starts the
 * article detail page with the entity's mid and the log bean. The listeners and the log bean are
 * read at tap time, so they may be set after items are bound. CollectHolder does the shared
 * binding, and subclasses replace only open.
 */
package cn.zaldemex.p.adapter.collect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldemex.app.utils.AdapterItemListener;
import cn.zaldemex.app.utils.GoodsClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ArticleDetailActivity;
import cn.zaldemex.p.base.adapter.BaseListAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyCollectBean;

/**
 * 我的收藏--文章。编辑模式（show）下显示勾选框，点击切换 delete 标记；否则点击打开文章详情。
 */
public class ArticleAdapter extends BaseListAdapter<MyCollectBean.ResultBean> {
    /**
     * Read inside open when the tap happens, so the detail page gets the value that is current at
     * that moment.
     */
    private AliyunLogBean logBean;
    private GoodsClickListener logListener;
    private AdapterItemListener itemListener;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setLogListener(GoodsClickListener logListener) {
        this.logListener = logListener;
    }

    public void setItemListener(AdapterItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected BaseViewHolder<MyCollectBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new CollectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collect, parent, false)) {
            @Override
            void open(View v, MyCollectBean.ResultBean item) {
                ArticleDetailActivity.startArticleDetail(v.getContext(), item.getEntity().getMid(), logBean);
            }
        };
    }

    /**
     * 收藏条目的 Holder，文章与成分共用，open 决定点击打开哪个详情页。
     */
    abstract class CollectHolder extends BaseViewHolder<MyCollectBean.ResultBean> {
        /**
         * Check icon; its selected state follows the item's delete flag.
         */
        ImageView selectView;
        ImageView imageView;
        TextView titleView;

        CollectHolder(View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.iv_select);
            imageView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        abstract void open(View v, MyCollectBean.ResultBean item);

        @Override
        public void bindItem(final MyCollectBean.ResultBean item, final int position) {
            final MyCollectBean.ResultBean.EntityBean entity = item.getEntity();
            titleView.setText(entity == null ? "" : entity.getTitle());
            ImageLoader.displayImage(imageView, entity == null ? null : entity.getImage());
            // Visibility is set from isShow on every bind, so switching modes takes a rebind of
            // the rows on screen.
            selectView.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
            selectView.setSelected(item.isDelete());
            itemView.setOnClickListener(v -> {
                // Items without an entity are shown blank and ignore taps.
                if (entity == null) {
                    return;
                }
                if (item.isShow()) {
                    // The flag is stored on the item itself, so the choice survives view recycling
                    // and is what the next bind reads.
                    item.setDelete(!item.isDelete());
                    selectView.setSelected(item.isDelete());
                    if (itemListener != null) {
                        // The last argument carries the new state: 1 after marking the item for
                        // delete, 0 after unmarking it.
                        itemListener.onItemSelected(entity.getId(), entity.getMid(), position, item.isDelete() ? 1 : 0);
                    }
                } else {
                    if (logListener != null) {
                        logListener.onGoodsClick(entity.getId(), entity.getMid(), position, "go_mycollect_item");
                    }
                    // The click is reported to logListener before the page opens.
                    open(v, item);
                }
            });
        }
    }
}
