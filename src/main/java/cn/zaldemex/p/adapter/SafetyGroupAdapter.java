/*
 * Shows one label per safety group, reading the name and composition count from each SafetyBean.
 * The list is held by reference, so changes the caller makes to it appear after a
 * notifyDataSetChanged.
 */
package cn.zaldemex.p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;

/**
 * 安全性分组标签：名称和成分个数
 */
public class SafetyGroupAdapter extends BaseAdapter {

    private final Context context;
    private final List<GoodsInfoResultBean.SafetyBean> list;

    public SafetyGroupAdapter(Context context, List<GoodsInfoResultBean.SafetyBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no labels are shown and nothing fails.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_effect_group, parent, false);
        }
        GoodsInfoResultBean.SafetyBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_effect_group)).setText(bean == null ? "" : bean.getName() + "(" + bean.getNum() + ")");
        return convertView;
    }
}
