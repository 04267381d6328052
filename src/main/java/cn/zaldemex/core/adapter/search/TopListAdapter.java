/*
 * Lists TopListBean.DataBean entries in hot_list_item rows and opens TopicDetailNewActivity when a
 * row is tapped. createHolder builds a Holder, whose constructor binds the view fields. bindItem
 * casts each entry and passes it to bindTopListItem, which sets the title, the hit count and a 64
 * by 64 image, then installs the click handler. The adapter-level logBean is shared by all rows
 * and is read only when a click happens.
 */
package cn.zaldemex.core.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.TopicDetailNewActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.TopListBean;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class TopListAdapter extends BaseRecyclerAdapter<TopListBean.DataBean> {
    /**
     * The click handler reads this field at click time, not at bind time. A setLogBean call after
     * rows are bound therefore still reaches later clicks. If setLogBean was never called, null is
     * passed on.
     */
    private AliyunLogBean logBean;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    @Override
    protected BaseViewHolder<TopListBean.DataBean> createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_list_item, null);
        return new Holder(view);
    }


    class Holder extends BaseItemHolder {
        @BindView(R.id.hot_list_item_image)
        SimpleDraweeView hotListItemImage;
        @BindView(R.id.hot_topic_title)
        TextView hotTopicTitle;
        @BindView(R.id.hot_topic_person_num)
        TextView hotTopicPersonNum;
        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        @Override
        public void bindItem(Object baseBean, int position) {
            // The cast fails with ClassCastException for any object that is not a
            // TopListBean.DataBean.
            bindTopListItem((TopListBean.DataBean) baseBean, position);
        }

        Holder(View view) {
            super(view);
            // The view fields are null until this call, and bindTopListItem uses all four.
            ButterKnife.bind(this, view);
        }


        public void bindTopListItem(final TopListBean.DataBean data, final int position) {
            if (data != null) {
                hotTopicTitle.setText(StringUtils.formatText(data.getTitle()));
                // A null count clears the text, so a reused row does not keep the count of the
                // entry it showed before.
                TopListBean.DataBean.CountBean count = data.getCount();
                if (count != null) {
                    // The numeric hit count is turned into text before formatting. For example,
                    // 1200 becomes "1200".
                    String hit_num = String.valueOf(count.getHitNum());
                    hotTopicPersonNum.setText(StringUtils.formatCount(hit_num));
                } else {
                    hotTopicPersonNum.setText("");
                }
                // The image is requested at 64 by 64, with the style suffix added to its address.
                ImageLoader.displayResizedImage(hotListItemImage, data.getImageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 64.0F, 64.0F, 3);
                // Each bind replaces the previous listener. The captured data is the entry
                // currently shown.
                rlItem.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        TopicDetailNewActivity.start(v.getContext(), data.getMid(), logBean);
                    }
                });
            }
        }
    }
}
