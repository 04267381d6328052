/*
 * Binds each hot topic to a name tag. On tap, both optional listeners first get the position and
 * ids. Then the last position opens the full topic list, and any other position opens that topic's
 * detail page; each is passed logBean. Treating the last position as the "more" entry relies on
 * the caller putting that entry at the end.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.HotListsActivity;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.TagArticleDataBean;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 发现页热门话题横向列表：每个话题一个标签，最后一个是调用方加上的“更多话题”，点击进入全部话题
 */
public class HotTopicAdapter extends BaseRecyclerAdapter<TagArticleDataBean.ResultBean.HotTopicListBean> {

    /**
     * Receives the bound position and the topic id.
     */
    public interface TopicItemClickListener {
        void onItemClick(int position, int id);
    }

    /**
     * Receives the id, then mid and type already turned into strings, plus the position.
     */
    public interface OnTopicClickListener {
        void onTopicClick(int id, String mid, int position, String type);
    }

    private AliyunLogBean logBean;
    private TopicItemClickListener itemClickListener;
    private OnTopicClickListener topicClickListener;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setOnItemClickListener(TopicItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.topicClickListener = listener;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_hot_topic, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<TagArticleDataBean.ResultBean.HotTopicListBean> {
        private final TextView tvName;

        Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_hot_topic_name);
        }

        @Override
        public void bindItem(final TagArticleDataBean.ResultBean.HotTopicListBean data, final int position) {
            // Null entries are left unbound.
            if (data == null) {
                return;
            }
            tvName.setText(data.getName());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, data.getId());
                    }
                    if (topicClickListener != null) {
                        // mid and type are converted with String.valueOf; a mid of 57 becomes
                        // "57".
                        topicClickListener.onTopicClick(data.getId(), String.valueOf(data.getMid()), position, String.valueOf(data.getType()));
                    }
                    // The position is captured at bind time, but the item count is read at tap
                    // time. With 6 items, a tap on position 5 opens the full list.
                    if (position == getItemCount() - 1) {
                        HotListsActivity.start(v.getContext(), logBean);
                    } else {
                        // The topic page is keyed by mid as a string, not by id.
                        TopicDetailNewActivity.start(v.getContext(), String.valueOf(data.getMid()), logBean);
                    }
                }
            });
        }
    }
}
