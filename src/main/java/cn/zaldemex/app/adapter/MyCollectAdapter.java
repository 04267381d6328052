/*
 * Shows the user's collected videos as image-and-title rows and hands each tap to an
 * OnItemClickListener with the row's position and the log bean set through setLogThisBean. The
 * adapter does no navigation of its own, so what a tap does is left to the listener.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyCollectBean;

/**
 * 我收藏的视频：封面和标题，点一条交给 OnItemClickListener
 */
public class MyCollectAdapter extends BaseRecyclerAdapter<MyCollectBean.ResultBean> {

    /**
     * Receives the tapped result, its position at bind time and the current log bean, which is
     * null if none was set.
     */
    public interface OnItemClickListener {
        void onItemClick(MyCollectBean.ResultBean item, int position, AliyunLogBean logBean);
    }

    private AliyunLogBean logThisBean;
    private OnItemClickListener listener;

    public void setLogThisBean(AliyunLogBean logThisBean) {
        this.logThisBean = logThisBean;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder<MyCollectBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collect, parent, false));
    }

    class Holder extends BaseViewHolder<MyCollectBean.ResultBean> {
        private final ImageView imageView;
        private final TextView titleView;

        Holder(View itemView) {
            super(itemView);
            // The layout's selection marker is hidden once per holder because this list has no
            // selection mode.
            itemView.findViewById(R.id.iv_select).setVisibility(View.GONE);
            imageView = itemView.findViewById(R.id.iv_image);
            titleView = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bindItem(final MyCollectBean.ResultBean item, final int position) {
            // Title and image both come from the result's entity, which is dereferenced without a
            // check, so every result must carry one.
            titleView.setText(item.getEntity().getTitle());
            ImageLoader.displayImage(imageView, item.getEntity().getImage());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The listener and log bean are read when the tap happens, so they can be set
                    // or changed after the rows are bound.
                    if (listener != null) {
                        listener.onItemClick(item, position, logThisBean);
                    }
                }
            });
        }
    }
}
