/*
 * Bottom sheet that pages horizontally through hot comments, opening at the tapped one. Callers
 * configure it with create and the setter chain, then call show, which copies the list and start
 * position into fields that onCreateView reads to build the list and scroll it. onStart pins the
 * window to the bottom at full width. Each card sends like taps to itemEventCallback with action
 * like, sends reply taps to callback and then closes, and sends card taps to dialogCallback with
 * the card's index.
 */
package cn.zaldemex.p.view.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.ItemEventCallback;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;
import cn.zaldemex.p.callback.CommentCallback;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 达人评论的底部弹窗：横向一条一条看，从点开的那条开始。每条可以点赞（交给 itemEventCallback，
 * action 为 "like"）和回复（交给 callback）；点某条时通知 dialogCallback。
 */
public class CommentDialog extends AppCompatDialogFragment {

    /**
     * Notified with a card's adapter index and bean when the card body is tapped; the dialog stays
     * open.
     */
    public interface CommentDialogCallback {
        void onDialogItemClick(int position, CommentHotListBean bean);
    }

    private AliyunLogBean logBean;
    private CommentCallback callback;
    private ItemEventCallback itemEventCallback;
    private CommentDialogCallback dialogCallback;
    /**
     * Filled by show and read by the adapter. It is held in a field, not in the arguments Bundle.
     */
    private final List<CommentHotListBean> comments = new ArrayList<>();
    /**
     * Index of the card to scroll to when the view is created; an out-of-range value leaves the
     * list at its start.
     */
    private int position;

    public static CommentDialog create(AliyunLogBean logBean) {
        CommentDialog dialog = new CommentDialog();
        dialog.logBean = logBean;
        return dialog;
    }

    public CommentDialog setCallback(CommentCallback callback) {
        this.callback = callback;
        return this;
    }

    public CommentDialog setItemEventCallback(ItemEventCallback itemEventCallback) {
        this.itemEventCallback = itemEventCallback;
        return this;
    }

    public CommentDialog setDialogCallback(CommentDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
        return this;
    }

    /**
     * Call this after the setters. A null data list gives an empty sheet.
     */
    public void show(FragmentActivity activity, List<CommentHotListBean> data, int position) {
        comments.clear();
        if (data != null) {
            comments.addAll(data);
        }
        this.position = position;
        show(activity.getSupportFragmentManager(), "CommentDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog gets its content, which is why
        // this is done here and not in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_comment, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_comments);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new CardAdapter());
        // Guards against an empty list or a stale index. For example, position 5 with 3 comments
        // skips the scroll.
        if (position >= 0 && position < comments.size()) {
            list.scrollToPosition(position);
        }
        root.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null, so the window is checked first. Gravity and full width are
        // applied here, once the dialog exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private class CardAdapter extends RecyclerView.Adapter<CardHolder> {

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_comment, parent, false));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(CardHolder holder, int index) {
            final CommentHotListBean bean = comments.get(index);
            // at is the index at bind time, and the card click reports that index.
            final int at = index;
            ImageLoader.displayImage(holder.avatar, bean.getHeadimgurl());
            holder.nicknameText.setText(bean.getNickname());
            holder.contentText.setText(bean.getContent());
            holder.likeText.setText("赞 " + bean.getLikeNum());
            // An isLike of 1 marks the like button selected; any other value shows it unselected.
            // A tap on like changes neither the count nor the selection here; they change only
            // when the card is bound again.
            holder.likeText.setSelected(bean.getIsLike() == 1);
            holder.likeText.setOnClickListener(v -> {
                if (itemEventCallback != null) {
                    itemEventCallback.onAction("like", bean);
                }
            });
            // Reply hands the bean to callback and then closes the sheet, unlike like taps and
            // card taps, which leave it open.
            holder.replyText.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onReply(bean);
                }
                dismiss();
            });
            holder.itemView.setOnClickListener(v -> {
                if (dialogCallback != null) {
                    dialogCallback.onDialogItemClick(at, bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }

    /**
     * Looks up each card's views once, so binding only sets values.
     */
    private static class CardHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nicknameText;
        TextView contentText;
        TextView likeText;
        TextView replyText;

        CardHolder(View view) {
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            likeText = (TextView) view.findViewById(R.id.tv_like);
            replyText = (TextView) view.findViewById(R.id.tv_reply);
        }
    }
}
