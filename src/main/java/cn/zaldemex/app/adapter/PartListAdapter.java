/*
 * Lists trial reports: each row shows the author's avatar and name, the report title and the
 * content of the first detail entry. Tapping a row opens the article detail screen for that
 * report's mid. The log bean from setLogBean is read at tap time rather than bind time, so setting
 * it after binding still affects later taps.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.welfareUserPartListBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 福利的试用报告列表：作者、标题和正文开头，点击进入报告详情
 */
public class PartListAdapter extends BaseRecyclerAdapter<welfareUserPartListBean.ResultBean> {
    private AliyunLogBean logBean;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    @Override
    protected BaseViewHolder<welfareUserPartListBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_comment, parent, false);
        return new Holder(view);
    }

    /**
     * Non-static inner class so the tap handler can read the adapter's logBean field.
     */
    class Holder extends BaseItemHolder<welfareUserPartListBean.ResultBean> {
        private final SimpleDraweeView avatar;
        private final TextView author;
        private final TextView title;
        private final TextView content;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            author = view.findViewById(R.id.tv_nickname);
            // The title is shown in the view with id tv_content and the body text in the view with
            // id tv_like_num.
            title = view.findViewById(R.id.tv_content);
            content = view.findViewById(R.id.tv_like_num);
        }

        @Override
        public void bindItem(final welfareUserPartListBean.ResultBean data, int position) {
            ImageLoader.displayImage(avatar, data.getAuthorHeaderImage());
            author.setText(data.getAuthor());
            title.setText(data.getTitle());
            // Only the first detail entry is shown; a null or empty details list shows an empty
            // string instead of throwing.
            content.setText(data.getUserPartDetails() == null || data.getUserPartDetails().isEmpty()
                    ? "" : data.getUserPartDetails().get(0).getContent());
            // A new listener on each bind, so a tap always uses the bean bound last to this
            // holder.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    ArticleDetailNewActivity.start(v.getContext(), data.getMid(), logBean);
                }
            });
        }
    }
}
