/*
 * Full-width popup that fills a card from a ShareCommentBean and offers three share channels. Each
 * channel tap shares the bean's product URL, using the goods title as the title and the comment as
 * the text. It then passes the tapped view to the optional click listener. Only the cancel button
 * closes the popup here.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zaldemex.app.utils.ShareUtil;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.ShareCommentBean;

/**
 * 发表评论后的分享浮层：显示商品名、评分和评论内容，点渠道分享评论链接，并通知页面
 */
public class ShareCommentPopup extends PopupWindow {

    private final Activity activity;
    private final ShareCommentBean bean;
    private View.OnClickListener onShareClickListener;

    public ShareCommentPopup(Activity activity, ShareCommentBean bean) {
        // The inflated view, full width, wrapped height and focusable true all go to the super
        // constructor. That is why getContentView below returns the inflated layout.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_share_comment, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.bean = bean;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        ((TextView) root.findViewById(R.id.tv_goods_title)).setText(bean.getGoodsTitle());
        ((TextView) root.findViewById(R.id.tv_grade)).setText(bean.getGrade() == null ? "" : "评分 " + bean.getGrade());
        ((TextView) root.findViewById(R.id.tv_comment_content)).setText(bean.getCommentContent());
        bindChannel(root.findViewById(R.id.tv_share_weixin), ShareUtil.CHANNEL_WEIXIN);
        bindChannel(root.findViewById(R.id.tv_share_circle), ShareUtil.CHANNEL_CIRCLE);
        bindChannel(root.findViewById(R.id.tv_share_sina), ShareUtil.CHANNEL_SINA);
        root.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void bindChannel(View view, final int channel) {
        view.setOnClickListener(v -> {
            // The bean is read when the channel is tapped. It is the same object that was passed
            // to the constructor.
            ShareUtil.shareLink(activity, channel, bean.getShareProductUrl(), bean.getGoodsTitle(), bean.getCommentContent());
            if (onShareClickListener != null) {
                onShareClickListener.onClick(v);
            }
        });
    }

    /**
     * 点了分享渠道时回调（浮层保留，由页面回来后关掉）
     */
    public void setOnShareClickListener(View.OnClickListener listener) {
        this.onShareClickListener = listener;
    }
}
