/*
 * Lists tag search results, one tag name per row, and passes the tapped tag and its bound position
 * to an optional OnFollowClickListener.
 */
package cn.zaldemex.core.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import cn.zaldemex.p.callback.OnFollowClickListener;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * 发文章搜索标签的结果：每行一个标签名，点击交给 OnFollowClickListener
 */
public class HotTagAdapter extends BaseRecyclerAdapter<HotTagKeyWords> {
    /**
     * While it is null, taps on rows are ignored.
     */
    private OnFollowClickListener tagClickListener;

    public void setOnItemClickListener(OnFollowClickListener listener) {
        this.tagClickListener = listener;
    }

    @Override
    protected BaseViewHolder<HotTagKeyWords> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_tag, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<HotTagKeyWords> {
        private final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_tag_name);
        }

        @Override
        public void bindItem(final HotTagKeyWords data, final int position) {
            // Only the tag's name is shown. The whole object goes to the listener so the page can
            // read the rest of it.
            name.setText(data.getName());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (tagClickListener != null) {
                        // The position is the one captured at bind time, and the listener decides
                        // what a tapped tag does.
                        tagClickListener.onItemClick(data, position);
                    }
                }
            });
        }
    }
}
