/*
 * Lists the missions on the user level page through the base adapter. onCreateHolder returns an
 * anonymous holder that finds its four text views once. bindItem fills in the title, progress,
 * reward value and button label. Only the button reports taps, not the whole row, and it passes
 * the mission to the listener set with setListener.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.UserMissionBean;

/**
 * 用户等级页的任务：标题、进度、奖励和按钮，点按钮交给监听
 */
public class UserMissionAdapter extends BaseRecyclerAdapter<UserMissionBean> {

    public interface OnMissionClickListener {
        void onMissionClick(UserMissionBean bean);
    }

    private OnMissionClickListener listener;

    public void setListener(OnMissionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseViewHolder<UserMissionBean> onCreateHolder(ViewGroup parent, int viewType) {
        // view is final because the anonymous holder's field initializers use it. Those
        // initializers run right after super(view) while the holder is being built.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_mission, parent, false);
        return new BaseViewHolder<UserMissionBean>(view) {
            final TextView titleText = view.findViewById(R.id.tv_task_title);
            final TextView progressText = view.findViewById(R.id.tv_task_progress);
            final TextView valueText = view.findViewById(R.id.tv_integral_value);
            final TextView button = view.findViewById(R.id.tv_task_button);

            @Override
            public void bindItem(final UserMissionBean item, int position) {
                titleText.setText(item.getTaskTitle());
                progressText.setText(item.getTaskProgress());
                valueText.setText(item.getIntegralValue());
                button.setText(item.getButtonText());
                // The listener is read at click time, so a listener set after binding still gets
                // taps. With a null listener the tap does nothing.
                button.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onMissionClick(item);
                    }
                });
            }
        };
    }
}
