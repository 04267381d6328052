/*
 * Feeds a list view with one row per ingredient, showing its name and safety risk. The list given
 * at construction is kept and read directly on every call, so changes to it show once the owner
 * calls notifyDataSetChanged.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.CompositionBean;

/**
 * 全成分表：每行一个成分的名称和安全等级
 */
public class CompositionListAdapter2 extends BaseAdapter {

    private final Context context;
    private final List<? extends CompositionBean> list;

    public CompositionListAdapter2(Context context, List<? extends CompositionBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested from getItem or getView.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. The views are looked up again on each call
        // because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_composition_list2, parent, false);
        }
        CompositionBean bean = list.get(position);
        TextView tvTitle = convertView.findViewById(R.id.tv_composition_title);
        TextView tvSafety = convertView.findViewById(R.id.tv_composition_safety);
        tvTitle.setText(bean.getTitle());
        tvSafety.setText(TextUtils.isEmpty(bean.getSafety()) ? "" : "安全风险 " + bean.getSafety());
        return convertView;
    }
}
