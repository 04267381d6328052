/*
 * Lists all topics with a cover, a title and a participant count, and opens the topic detail on
 * tap. showNum is fixed when the adapter is built and controls the count on every row. A tap
 * notifies the optional listener with the topic id and the bound position, then starts
 * TopicDetailNewActivity with the topic mid and the current log bean. The holder is an inner
 * class, so a listener or log bean set after binding is still used.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.FindListBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 全部话题列表：封面、标题和参与人数，点击进入话题详情
 */
public class TopListAdapter extends BaseRecyclerAdapter<FindListBean.ListBean> {
    /** 是否显示参与人数 */
    private final boolean showNum;
    /**
     * Forwarded to the topic detail screen on each tap, and stays null until setAliyunLog is
     * called.
     */
    private AliyunLogBean logBean;
    private cn.zaldemex.app.utils.OnItemClickListener<Integer> itemClickListener;

    /**
     * showNum has no setter, so changing it means building a new adapter.
     */
    public TopListAdapter(boolean showNum) {
        this.showNum = showNum;
    }

    public void setAliyunLog(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(cn.zaldemex.app.utils.OnItemClickListener<Integer> listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected BaseViewHolder<FindListBean.ListBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_list_item, parent, false);
        return new Holder(view);
    }

    /**
     * Non-static so it can read showNum, itemClickListener and logBean from the adapter.
     */
    class Holder extends BaseItemHolder<FindListBean.ListBean> {
        private final SimpleDraweeView image;
        private final TextView title;
        private final TextView personNum;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.hot_list_item_image);
            title = view.findViewById(R.id.hot_topic_title);
            personNum = view.findViewById(R.id.hot_topic_person_num);
        }

        @Override
        public void bindItem(final FindListBean.ListBean data, final int position) {
            ImageLoader.displayImage(image, data.getImgSrc());
            title.setText(data.getTitle());
            personNum.setVisibility(showNum ? View.VISIBLE : View.GONE);
            // The count comes from getCommentNum, is formatted by StringUtils.formatCount and gets
            // a suffix; it is set even when the view is hidden.
            personNum.setText(StringUtils.formatCount(data.getCommentNum()) + "人参与");
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (itemClickListener != null) {
                        // Passes the topic id with the position captured at bind time.
                        itemClickListener.onItemClick(data.getId(), position);
                    }
                    // The topic detail opens after the listener call, whether or not a listener is
                    // set.
                    TopicDetailNewActivity.start(v.getContext(), data.getMid(), logBean);
                }
            });
        }
    }
}
