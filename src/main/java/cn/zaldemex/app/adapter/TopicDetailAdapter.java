/*
 * Shows the notes under a topic or ranking, using the base adapter for the list and holders.
 * onCreateHolder inflates item_article_list for each row, and bindItem fills in the cover, title
 * and like count. A tap opens the note detail screen by class name and passes the note id as the
 * "id" extra.
 */
package cn.zaldemex.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.FindListBean;

import java.util.List;

/**
 * 话题 / 榜单详情下的心得瀑布流：封面、标题和赞数，点一项打开心得详情
 */
public class TopicDetailAdapter extends BaseRecyclerAdapter<FindListBean.ListBean> {

    private int sort;
    private int id;

    /**
     * 列表的排序（1 最新，2 最热）和所属话题 / 榜单的 id
     */
    public void setSortAndId(int sort, int id) {
        this.sort = sort;
        this.id = id;
    }

    public void addData(List<FindListBean.ListBean> list) {
        // A public name through which callers append a page of notes to the base adapter's list.
        addAll(list);
    }

    @Override
    protected BaseViewHolder<FindListBean.ListBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<FindListBean.ListBean> {
        final TextView title;
        final TextView count;
        final View cover;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            count = view.findViewById(R.id.tv_count);
            cover = view.findViewById(R.id.sdv_cover);
        }

        @Override
        public void bindItem(final FindListBean.ListBean item, int position) {
            title.setText(item.getTitle());
            // A likeNum of 8 shows as "8赞".
            count.setText(item.getLikeNum() + "赞");
            // The cover uses imgSrc when it is set. Only when imgSrc is null or empty does it fall
            // back to image.
            ImageLoader.displayImage(cover, !TextUtils.isEmpty(item.getImgSrc()) ? item.getImgSrc() : item.getImage());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    //心得详情（参数与 UserPartDetailActivity.start 相同）
                    Intent intent = new Intent().setClassName(v.getContext(), "cn.zaldemex.p.activity.home.UserPartDetailActivity");
                    // The key "id" must match the extra that the detail screen reads.
                    intent.putExtra("id", item.getId());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
