/*
 * Shows ListsBean.ItemsBeanXXXX entries as rows of the hot_list_item layout, each with an image, a
 * title, a count and a clickable container. createHolder inflates a row and wraps it in a Holder,
 * whose constructor fills the view fields through ButterKnife. bindItem casts each item and hands
 * it to bindListItem, which sets the views and installs the click handler. Only items whose type
 * is "0" open HotlistDetailActivity when clicked.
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
import cn.zaldemex.p.activity.practice.HotlistDetailActivity;
import cn.zaldemex.p.app.AppConstants;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.search.ListsBean;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

public class ListsAdapter extends BaseRecyclerAdapter<ListsBean.ItemsBeanXXXX> {

    @Override
    protected BaseViewHolder<ListsBean.ItemsBeanXXXX> createHolder(ViewGroup parent, int viewType) {
        // Each new holder gets its own freshly inflated row view.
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
            // The cast throws ClassCastException if the object is not a ListsBean.ItemsBeanXXXX.
            bindListItem((ListsBean.ItemsBeanXXXX) baseBean, position);
        }

        Holder(View view) {
            super(view);
            // Fills the @BindView fields. They stay null until this runs, and bindListItem
            // dereferences every one of them.
            ButterKnife.bind(this, view);
        }

        public void bindListItem(final ListsBean.ItemsBeanXXXX item, final int position) {
            // A null item skips every view update and installs no new listener.
            if (item != null) {
                // The style suffix is appended to the image address before the load is requested.
                ImageLoader.loadImageWithType(hotListItemImage, item.getMini_imageSrc() + AppConstants.IMAGE_STYLE_SUFFIX, 3);
                hotTopicTitle.setText(StringUtils.formatText(item.getTitle()));
                hotTopicPersonNum.setText(StringUtils.formatCount(item.getHit_num()));
                // Replaces whatever listener an earlier bind left on this row. The handler
                // captures the final item, so a click acts on the entry bound last.
                rlItem.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // Putting the literal first means a null type does not throw. It simply
                        // matches neither branch, and the click does nothing.
                        if ("0".equals(item.getType())) {
                            HotlistDetailActivity.start(v.getContext(), Integer.valueOf(item.getId()));
                        } else if ("1".equals(item.getType())) {
                        }

                    }
                });
            }
        }
    }
}
