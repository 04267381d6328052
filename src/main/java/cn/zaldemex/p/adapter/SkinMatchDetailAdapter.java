/*
 * Lists the compositions attached to one skin-match entry. setData copies the bean's skin
 * composition list into rows, and getView shows each row's title and safety text with the same row
 * layout as the safety-group detail list. A null bean or a null list leaves rows empty. setData
 * does not notify the view itself.
 */
package cn.zaldemex.p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.newbean.SkinMatchBean;

/**
 * 一种肤质下需要留意的成分
 */
public class SkinMatchDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<CompositionBean> rows = new ArrayList<>();

    public SkinMatchDetailAdapter(Context context, SkinMatchBean bean) {
        this.context = context;
        setData(bean);
    }

    public void setData(SkinMatchBean bean) {
        // Clearing first means a later call replaces the rows rather than appending to them.
        rows.clear();
        if (bean != null) {
            if (bean.getSkinBean() != null) {
                // The elements are copied into the adapter's own list, so later adds or removes on
                // the bean's list do not change rows.
                rows.addAll(bean.getSkinBean());
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_composition_list2, parent, false);
        }
        CompositionBean row = rows.get(position);
        ((TextView) convertView.findViewById(R.id.tv_composition_title)).setText(row.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_composition_safety)).setText(row.getSafety() == null ? "" : "安全风险 " + row.getSafety());
        return convertView;
    }
}
