/*
 * Shows a list of SearchAllBean entries, each as an image, a title and a formatted hit count, and
 * opens a detail screen when a row of type "0" is tapped. onCreateHolder inflates the row layout
 * and wraps it in a Holder, whose constructor binds its view fields. The base adapter then calls
 * bindItem, which hands off to bindHotItem to fill the views and attach the click listener.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.HotlistDetailActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.search.SearchAllBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 热榜列表页适配器
 */
public class HotListAdapter extends BaseRecyclerAdapter<SearchAllBean>  {

    @Override
    protected BaseViewHolder<SearchAllBean> onCreateHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the layout root's own XML layout parameters are not
        // applied at this point.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_list_item,null);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<SearchAllBean>{

        @BindView(R.id.hot_list_item_image)
        SimpleDraweeView hotListItemImage;

        @BindView(R.id.hot_topic_title)
        TextView hotTopicTitle;

        @BindView(R.id.hot_topic_person_num)
        TextView hotTopicPersonNum;

        @BindView(R.id.iv_hotlist_arrow)
        ImageView ivHotlistArrow;

        @BindView(R.id.ll_item)
        LinearLayout llItem;

        @BindView(R.id.rl_item)
        RelativeLayout rlItem;

        Holder(View view){
            super(view);
            // Fills the @BindView fields, which stay null until this runs, so it must come before
            // any bind call.
            ButterKnife.bind(this,view);

        }

        @Override
        public void bindItem(SearchAllBean data, int position) {
            bindHotItem(data,position);
        }

        public void bindHotItem(final SearchAllBean item, int position) {
            // The image URL is the item's mini image path with the shared style suffix appended to
            // it.
            ImageLoader.loadImageWithType(hotListItemImage, item.getMini_imageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
            hotTopicTitle.setText(item.getTitle());
            hotTopicPersonNum.setText(StringUtils.formatCount(item.getHit_num()));
            // A new listener is set on every bind and replaces the one left by the row's previous
            // item, so a recycled row acts on its current item.
            rlItem.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if ("0".equals(item.getType())){
                        HotlistDetailActivity.start(v.getContext(),Integer.valueOf(item.getId()));
                    }else if ("1".equals(item.getType())){
                        // 类型为1时不做跳转
                    }
                }
            });
        }
    }
}
