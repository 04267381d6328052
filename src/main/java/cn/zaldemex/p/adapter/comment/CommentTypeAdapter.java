/*
 * Shows the user's own comments as rows with the content and one info line. bindItem gets that
 * line from info, which subclasses override to add a score. tname and both log beans are held as
 * fields for callers and subclasses.
 */
package cn.zaldemex.p.adapter.comment;

import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MyCommentBean;

/**
 * 我写的评论（成分、文章、评论、对比、投票）：评论内容、点赞数与发表日期。
 */
public class CommentTypeAdapter extends BaseRecyclerAdapter<MyCommentBean.ResultBean> {
    protected final String tname;
    protected AliyunLogBean secondLogBean;
    protected AliyunLogBean logBean;

    public CommentTypeAdapter(Fragment fragment, String tname) {
        this.tname = tname;
    }

    public void setSecondLogBean(AliyunLogBean secondLogBean) {
        this.secondLogBean = secondLogBean;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    protected String info(MyCommentBean.ResultBean item) {
        // createStamp is treated as seconds and multiplied by 1000 for milliseconds, and the 1000L
        // literal makes the product a long. For example, 12 likes give "12赞 · " followed by the
        // date in yyyy-MM-dd form in the device's default time zone.
        return item.getLikeNum() + "赞 · " + DateFormat.format("yyyy-MM-dd", item.getCreateStamp() * 1000L);
    }

    @Override
    protected BaseViewHolder<MyCommentBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_comment, parent, false);
        return new BaseViewHolder<MyCommentBean.ResultBean>(view) {
            // The views are looked up once per holder, not on every bind.
            final TextView contentText = view.findViewById(R.id.tv_content);
            final TextView infoText = view.findViewById(R.id.tv_info);

            @Override
            public void bindItem(MyCommentBean.ResultBean item, int position) {
                contentText.setText(item.getContent());
                // Because the overridable info is called here, subclasses can change this line
                // without a holder of their own.
                infoText.setText(info(item));
            }
        };
    }
}
