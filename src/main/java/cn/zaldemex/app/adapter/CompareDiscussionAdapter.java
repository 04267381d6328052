/*
 * Discussion rows under a comparison, each showing nickname, content, a like count with creation
 * date, and a reply button that hands the item to ItemListener. The holder is an anonymous
 * BaseViewHolder created in onCreateHolder. Its fields look up their views once per holder from
 * the inflated layout.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CompareCommentListBean;

/**
 * 一组产品对比下的讨论：昵称、内容、赞数和时间；点“回复”交给 ItemListener
 */
public class CompareDiscussionAdapter extends BaseRecyclerAdapter<CompareCommentListBean.ResultBean> {

    public interface ItemListener {
        void onReply(CompareCommentListBean.ResultBean item);
    }

    private final Context context;
    private final String sid;
    private ItemListener itemListener;
    private AliyunLogBean logThisBean;
    private AliyunLogBean logBeforeBean;

    public CompareDiscussionAdapter(Context context, String sid) {
        this.context = context;
        this.sid = sid;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setLogThisBean(AliyunLogBean logThisBean) {
        this.logThisBean = logThisBean;
    }

    public void setLogBeforeBean(AliyunLogBean logBeforeBean) {
        this.logBeforeBean = logBeforeBean;
    }

    @Override
    protected BaseViewHolder<CompareCommentListBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        // Declared final so the anonymous holder's field initialisers can look up views in it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_discussion, parent, false);
        return new BaseViewHolder<CompareCommentListBean.ResultBean>(view) {
            final TextView nameText = view.findViewById(R.id.tv_nickname);
            final TextView contentText = view.findViewById(R.id.tv_content);
            final TextView infoText = view.findViewById(R.id.tv_info);
            final TextView replyText = view.findViewById(R.id.tv_reply);

            @Override
            public void bindItem(final CompareCommentListBean.ResultBean item, int position) {
                // A null userInfo shows an empty nickname rather than the previous row's.
                nameText.setText(item.getUserInfo() == null ? "" : item.getUserInfo().getNickname());
                contentText.setText(item.getContent());
                // createStamp is treated as seconds and multiplied by 1000L for milliseconds, and
                // the long literal keeps the product from overflowing int. DateFormat formats in
                // the device's default time zone. E.g. likeNum 5 shows "5赞 · " followed by the
                // yyyy-MM-dd date.
                infoText.setText(item.getLikeNum() + "赞 · " + DateFormat.format("yyyy-MM-dd", item.getCreateStamp() * 1000L));
                // The lambda captures the item bound this time, so a recycled holder replies to
                // its current row.
                replyText.setOnClickListener(v -> {
                    if (itemListener != null) {
                        itemListener.onReply(item);
                    }
                });
            }
        };
    }
}
