/*
 * Discussion rows for a product comparison, built on BaseRecyclerAdapter with one Holder per row.
 * The row at position 0 also shows a header with the total set by setTotal. Each row shows the
 * user from userInfo, the content and a like count. Its like, reply and report buttons forward the
 * comment id and bound position to CommentActionListener. Reply also hands the whole item to
 * OnReplyListener, and report also sends a log event through ApplyItemClickListener.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CompareCommentListBean;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.app.utils.CommentActionListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 两个产品对比页的讨论：第一条上方显示讨论总数；每条可点赞、回复、举报
 */
public class CompareCommentAdapter extends BaseRecyclerAdapter<CompareCommentListBean.ResultBean> {

    /** 点回复时交出被回复的评论；replyTheReply 为 true 表示回复的是一条回复 */
    public interface OnReplyListener {
        void onReply(CompareCommentListBean.ResultBean item, int position, boolean replyTheReply);
    }

    private final Context context;
    /** 对比的 id */
    private final String sid;
    private AliyunLogBean logBean;
    private CommentActionListener commentActionListener;
    private ApplyItemClickListener logListener;
    private OnReplyListener replyListener;
    /**
     * Starts at 0, so the header reads 0 until setTotal is called with page 1.
     */
    private int total;

    public CompareCommentAdapter(Context context, String sid) {
        this.context = context;
        this.sid = sid;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setCommentActionListener(CommentActionListener listener) {
        this.commentActionListener = listener;
    }

    public void setLogListener(ApplyItemClickListener listener) {
        this.logListener = listener;
    }

    /**
     * Both this and setOnReplyClickListener assign the same field, so whichever is called last
     * wins.
     */
    public void setOnReplyListener(OnReplyListener listener) {
        this.replyListener = listener;
    }

    public void setOnReplyClickListener(OnReplyListener listener) {
        this.replyListener = listener;
    }

    /**
     * 讨论总数，显示在第一页的第一条上方
     */
    public void setTotal(int total, int page) {
        // Only page 1 updates the count: setTotal(30, 1) then setTotal(28, 2) keeps 30. Rows
        // already shown update only when rebound.
        if (page == 1) {
            this.total = total;
        }
    }

    /**
     * 第一页的数据原样返回；总数由 setTotal 给出
     */
    public List<CompareCommentListBean.ResultBean> buildFirstPage(List<CompareCommentListBean.ResultBean> list) {
        // Returns the same list object unchanged; prepareFirstPage just delegates here.
        return list;
    }

    public List<CompareCommentListBean.ResultBean> prepareFirstPage(List<CompareCommentListBean.ResultBean> list) {
        return buildFirstPage(list);
    }

    @Override
    protected BaseViewHolder<CompareCommentListBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_comment, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<CompareCommentListBean.ResultBean> {
        private final TextView totalView;
        private final SimpleDraweeView avatar;
        private final TextView nickname;
        private final TextView content;
        private final TextView like;
        private final TextView reply;
        private final TextView report;

        Holder(View view) {
            super(view);
            totalView = view.findViewById(R.id.tv_total);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            content = view.findViewById(R.id.tv_content);
            like = view.findViewById(R.id.tv_like);
            reply = view.findViewById(R.id.tv_reply);
            report = view.findViewById(R.id.tv_report);
        }

        @Override
        public void bindItem(final CompareCommentListBean.ResultBean data, final int position) {
            // Decided by the bound position on every bind, so a recycled holder hides the header
            // away from the top. The text is set even when hidden, e.g. a total of 12 reads
            // "全部讨论（12）".
            totalView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            totalView.setText("全部讨论（" + total + "）");
            // A null userInfo clears the avatar and nickname, so a recycled holder does not keep
            // the previous row's user.
            if (data.getUserInfo() != null) {
                ImageLoader.displayImage(avatar, data.getUserInfo().getHeadimgurl());
                nickname.setText(data.getUserInfo().getNickname());
            } else {
                ImageLoader.displayImage(avatar, null);
                nickname.setText("");
            }
            content.setText(data.getContent());
            like.setText(String.valueOf(data.getLikeNum()));
            like.setSelected(data.getIsLike() == 1);
            like.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (commentActionListener != null) {
                        // Toggles from the current state: isLike 1 sends 2 and any other value
                        // sends 1. The bean itself is not updated here.
                        commentActionListener.onLike(data.getId(), position, data.getIsLike() == 1 ? 2 : 1);
                    }
                }
            });
            reply.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (commentActionListener != null) {
                        commentActionListener.onReply(data.getId(), position);
                    }
                    if (replyListener != null) {
                        // Rows here are top-level discussions, so replyTheReply is passed as
                        // false.
                        replyListener.onReply(data, position, false);
                    }
                }
            });
            report.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    if (commentActionListener != null) {
                        // Reports always carry the fixed type "compare".
                        commentActionListener.onReport(data.getId(), position, "compare");
                    }
                    if (logListener != null) {
                        // Sends the two event names, each paired with its own new AliParBean
                        // holding the comment id.
                        logListener.onItemClick("compare_goods_comreport", new AliParBean().setCommentid(data.getId()),
                                "comment_report_page", new AliParBean().setCommentid(data.getId()));
                    }
                }
            });
        }
    }
}
