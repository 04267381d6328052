/*
 * Shows a popup of one or two tasks, putting each task in the share row or the comment row by its
 * type, each row with its own action button. newInstance supplies the task list, the saved-state
 * bundle keeps it when the fragment is recreated, and onCreateView binds it through setData once
 * the views exist. Clicks on unfinished tasks go to a TaskActionListener: onShare with the task id
 * for share tasks, onComment for the rest. onDestroy drops the view references and the listener.
 */
package cn.zaldemex.p.popu;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseDialogFragment;
import cn.zaldemex.p.bean.newbean.TaskListBean;
import cn.zaldemex.p.listener.TaskActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务执行弹窗
 */
public class WelfareTaskDialog extends BaseDialogFragment {
    public static final String TAG = "WelfareTaskDialog";
    private List<TaskListBean> result;
    private LinearLayout shareLayout, commentLayout;
    private TextView commentText, shareText, shareButton, commentNum;
    private TaskActionListener listener;

    private static final String KEY_RESULT = "result";

    public static WelfareTaskDialog newInstance(List<TaskListBean> resultList) {
        WelfareTaskDialog dialog = new WelfareTaskDialog();
        dialog.setResult(resultList);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the list with the saved copy when the fragment is recreated; this needs
        // TaskListBean to be serializable.
        if (savedInstanceState != null) {
            result = (List<TaskListBean>) savedInstanceState.getSerializable(KEY_RESULT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (result != null) {
            // Copies into an ArrayList so that the stored value is a Serializable list, whatever
            // list type was passed in.
            outState.putSerializable(KEY_RESULT, new ArrayList<>(result));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popu_apply_welfare_share, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Touching outside does not dismiss the popup; only the close icon does.
            getDialog().setCanceledOnTouchOutside(false);
        }
        shareLayout = v.findViewById(R.id.ll_share_layout);
        commentLayout = v.findViewById(R.id.ll_comment_layout_popu);
        shareText = v.findViewById(R.id.tv_share_text);
        commentText = v.findViewById(R.id.tv_comment_text);
        shareButton = v.findViewById(R.id.tv_dialog_share);
        commentNum = v.findViewById(R.id.tv_dialog_comment_num);
        ImageView closeView = v.findViewById(R.id.iv_close);
        // Binds here because the views were just looked up; a call to setData before this point
        // does nothing.
        setData(result);
        closeView.setOnClickListener((view -> dismiss()));
        return v;

    }

    private void setResult(List<TaskListBean> resultList) {
        this.result = resultList;
    }

    public List<TaskListBean> getResult() {
        return result;
    }

    /**
     * 格式化展示任务的数据
     */
    public void setData(List<TaskListBean> result) {
        if (shareLayout != null && shareText != null) {
            if (result != null && result.size() > 0) {
                if (result.size() == 1) {
                    TaskListBean task = result.get(0);
                    int type = task.getType();
                    if (type == 0) {
                        shareLayout.setVisibility(View.VISIBLE);
                        commentLayout.setVisibility(View.GONE);
                    } else {
                        shareLayout.setVisibility(View.GONE);
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                    bindTask(task, true);
                } else {
                    TaskListBean task1 = result.get(0);
                    TaskListBean task2 = result.get(1);
                    shareLayout.setVisibility(View.VISIBLE);
                    commentLayout.setVisibility(View.VISIBLE);
                    bindTask(task1, true);
                    bindTask(task2, false);
                }
            }
        }

    }

    /**
     * Type 0 fills the share row, and any other type fills the comment row; isOne picks the "1."
     * or "2." prefix. Status 1 counts as done: the button is deselected, labelled as done and made
     * unclickable. Any other status makes the button selected and clickable.
     */
    private void bindTask(TaskListBean task, boolean isOne) {
        int type = task.getType();
        int status = task.getStatus();
        //若为分享
        if (type == 0) {
            if (isOne) {
                shareText.setText(String.format("1.%s", task.getName()));
            } else {
                shareText.setText(String.format("2.%s", task.getName()));
            }
            if (status == 1) {
                shareButton.setSelected(false);
                shareButton.setText("已完成");
                shareButton.setOnClickListener(null);
            } else {
                shareButton.setSelected(true);
                shareButton.setText("分享");
                // The listener is read at click time, so a listener set after binding still
                // receives clicks.
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onShare(task.getId());
                        }
                    }
                });
            }

        } else {
            if (isOne) {
                commentText.setText(String.format("1.%s", task.getName()));
            } else {
                commentText.setText(String.format("2.%s", task.getName()));
            }
            if (status == 1) {
                commentNum.setSelected(false);
                commentNum.setText("已完成");
                commentNum.setOnClickListener(null);
            } else {
                commentNum.setSelected(true);
                // Shows progress as processNum/num; for example, 2 of 5 shows "2/5".
                commentNum.setText(task.getProcessNum() + "/" + task.getNum());
                commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onComment();
                        }
                    }
                });
            }

        }

    }

    /**
     * Not saved with the instance state, so after recreation clicks are dropped until a listener
     * is set again.
     */
    public void setListener(TaskActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, setData does nothing, because shareLayout is null.
        listener = null;
        shareLayout = null;
        commentLayout = null;
        shareText = null;
        commentText = null;
        shareButton = null;
        commentNum = null;
    }
}
