/*
 * Lists official broadcast messages with image, title, content and a formatted creation time.
 * Messages are added with addAll and removed with clear, without change notifications. A tap
 * passes the message's jump info and the adapter's log bean to JumpUtils, which chooses the page
 * to open; messages without jump info ignore taps.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.DateUtils;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.JumpUtils;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.MessageIndexBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 官方广播消息列表。带跳转的消息点击后按跳转信息打开对应页面。
 */
public class OfficialMessageAdapter extends RecyclerView.Adapter<OfficialMessageAdapter.Holder> {
    /**
     * Held in arrival order; addAll appends and ignores null.
     */
    private final List<MessageIndexBean.BroadcastMsgBean> data = new ArrayList<>();
    private final Context context;
    private AliyunLogBean logBean;

    public OfficialMessageAdapter(Context context) {
        this.context = context;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void addAll(List<MessageIndexBean.BroadcastMsgBean> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void clear() {
        data.clear();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MessageIndexBean.BroadcastMsgBean bean = data.get(position);
        ImageLoader.displayImage(holder.image, bean.getImgSrc());
        holder.titleText.setText(bean.getTitle());
        holder.contentText.setText(bean.getContent());
        // The creation stamp is turned into display text by DateUtils.formatTime.
        holder.timeText.setText(DateUtils.formatTime(bean.getCreateStamp()));
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Every row gets a listener, but only messages with jump info act on a tap; the
                // log bean is read when the tap happens.
                if (bean.getJump() != null) {
                    JumpUtils.jump(v.getContext(), bean.getJump(), logBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView titleText;
        TextView contentText;
        TextView timeText;

        Holder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
