/*
 * Builds one clickable text row per skin-test tag from the init info. Each tap toggles the tag
 * name in an ordered list and sets the row's selected state from that list. Confirm does nothing
 * while the list is empty; otherwise it closes the dialog and hands the listener a copy of the
 * list.
 */
package cn.zaldemex.p.popu;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.zaldemex.app.utils.UserUtils;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.InitInfo;
import cn.zaldemex.p.bean.newbean.SkinBrandWordsBean;

/**
 * 选护肤需求标签（来自初始化数据），可多选；确定时把选中的标签交给 OnTagsSelectedListener
 */
public class FlowTagDialog extends Dialog {

    public interface OnTagsSelectedListener {
        void onTagsSelected(ArrayList<String> selectedList);
    }

    private final ArrayList<String> selected = new ArrayList<>();
    private OnTagsSelectedListener listener;

    public FlowTagDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_flow_tag);
        LinearLayout tags = findViewById(R.id.ll_flow_tags);
        InitInfo initInfo = UserUtils.getInitInfo();
        // With no init info or no tags, no rows are added, so confirm can never get past its empty
        // check.
        if (initInfo != null && initInfo.getSkinTestTag() != null) {
            for (SkinBrandWordsBean tag : initInfo.getSkinTestTag()) {
                final String name = tag.getName();
                final TextView option = new TextView(activity);
                option.setText(name);
                // These are raw pixels, not dp, so the spacing varies with screen density.
                option.setPadding(30, 24, 30, 24);
                option.setOnClickListener(v -> {
                    // remove returns true only if the name was present, so one call both detects
                    // and undoes a selection. Tags with the same name share one entry.
                    if (!selected.remove(name)) {
                        selected.add(name);
                    }
                    option.setSelected(selected.contains(name));
                });
                tags.addView(option);
            }
        }
        findViewById(R.id.tv_flow_tag_confirm).setOnClickListener(v -> {
            if (selected.isEmpty()) {
                return;
            }
            dismiss();
            if (listener != null) {
                // A copy, so later taps in this dialog do not change the list the listener holds.
                listener.onTagsSelected(new ArrayList<>(selected));
            }
        });
    }

    public void setOnTagsSelectedListener(OnTagsSelectedListener listener) {
        this.listener = listener;
    }
}
