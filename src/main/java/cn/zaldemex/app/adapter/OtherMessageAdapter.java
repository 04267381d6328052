/*
 * Backs a RecyclerView of received messages: each row shows the sender's avatar, nickname, a text
 * line and a formatted time, plus a checkbox that appears only when the bean's show flag is set.
 * Callers fill the list through addAll and clear, and must refresh the view themselves because
 * neither method notifies. The checkbox writes straight into the bean's delete flag, so a caller
 * can later scan getData for beans marked for deletion. Calling setLikeMode switches every row's
 * text from the message content to a fixed liked-your-content phrase.
 */
package cn.zaldemex.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MessageOtherBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 收到的评论 / 赞和收藏消息。编辑模式下（bean.isShow）每行显示勾选框，勾选即标记删除。
 */
public class OtherMessageAdapter extends RecyclerView.Adapter<OtherMessageAdapter.Holder> {
    /**
     * Live backing list; getData hands out this same instance, so outside changes appear on the
     * next bind.
     */
    private final List<MessageOtherBean> data = new ArrayList<>();
    private AliyunLogBean logBean;
    private AliyunLogBean fromLogBean;
    /**
     * Once setLikeMode sets this, nothing in this class sets it back to false.
     */
    private boolean likeMode;

    public void setLogBeans(AliyunLogBean logBean, AliyunLogBean fromLogBean) {
        this.logBean = logBean;
        this.fromLogBean = fromLogBean;
    }

    /** Rows say who liked or collected instead of quoting a comment. */
    public void setLikeMode() {
        likeMode = true;
    }

    /**
     * Appends to the current rows; a null list is ignored.
     */
    public void addAll(List<MessageOtherBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    public List<MessageOtherBean> getData() {
        return data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MessageOtherBean bean = data.get(position);
        ImageLoader.displayImage(holder.avatar, bean.getHeadimgurl());
        holder.titleText.setText(bean.getNickname());
        if (likeMode) {
            // Example: a target title X gives the fixed phrase, a full-width colon, then X; an
            // empty or null title leaves just the phrase.
            holder.contentText.setText("赞了你的内容" + (TextUtils.isEmpty(bean.getTargetTitle()) ? "" : "：" + bean.getTargetTitle()));
        } else {
            holder.contentText.setText(bean.getContent());
        }
        holder.timeText.setText(DateUtils.formatTime(bean.getCreateStamp()));
        // The old listener must come off before setChecked, because a recycled holder still
        // carries the previous bean's listener and would otherwise write this row's checked state
        // into that other bean.
        holder.deleteBox.setOnCheckedChangeListener(null);
        holder.deleteBox.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
        holder.deleteBox.setChecked(bean.isDelete());
        holder.deleteBox.setOnCheckedChangeListener((button, checked) -> bean.setDelete(checked));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        CheckBox deleteBox;
        SimpleDraweeView avatar;
        TextView titleText;
        TextView contentText;
        TextView timeText;

        Holder(View view) {
            super(view);
            deleteBox = (CheckBox) view.findViewById(R.id.cb_delete);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
