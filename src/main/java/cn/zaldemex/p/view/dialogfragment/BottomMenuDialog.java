/*
 * Shows a bottom-anchored list menu built from title-and-icon items. show copies the items into
 * the dialog's own list, which the adapter created in bindView reads directly, and then shows
 * through the activity's fragment manager. A tap dismisses the dialog before forwarding the
 * parent, view, position and id to the listener set earlier.
 */
package cn.zaldemex.p.view.dialogfragment;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.TopDialogBean;

/**
 * 底部弹出的菜单：每项一个图标和文字，点一项先关闭再把位置交给 listener。
 */
public class BottomMenuDialog extends BaseFragmentDialog {

    /**
     * The adapter holds this same list object, so show must fill it before the view is bound. show
     * clears it first, so showing again does not pile up items.
     */
    private final List<TopDialogBean> items = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public static BottomMenuDialog newInstance() {
        BottomMenuDialog dialog = new BottomMenuDialog();
        // Gravity is set at creation so every instance opens from the bottom.
        dialog.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    public BottomMenuDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public void show(FragmentActivity activity, List<TopDialogBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        show(activity.getSupportFragmentManager());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_menu;
    }

    @Override
    public void bindView(View v) {
        ListView listView = (ListView) v.findViewById(R.id.lv_menu);
        listView.setAdapter(new ArrayAdapter<TopDialogBean>(v.getContext(), R.layout.item_bottom_menu, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when one is given. The cast requires the root of the row
                // layout to be a TextView.
                TextView text = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_menu, parent, false));
                TopDialogBean bean = items.get(position);
                text.setText(bean.getTitle());
                // A null drawable id becomes 0, which clears the left icon so that a reused row
                // does not keep the previous item's icon.
                text.setCompoundDrawablesWithIntrinsicBounds(bean.getDrawableId() == null ? 0 : bean.getDrawableId(), 0, 0, 0);
                return text;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissing first means the listener can open another dialog or screen without this
            // menu still showing.
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }
}
