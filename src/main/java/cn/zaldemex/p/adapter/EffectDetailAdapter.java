/*
 * List adapter for the ingredients of one effect. setData filters the cached goods' full
 * composition list down to the entries whose id, as a string, appears in the effect's composition
 * list. getView then shows each entry's title and safety.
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
import cn.zaldemex.p.bean.newbean.EffectBean;
import cn.zaldemex.app.utils.UserUtils;

/**
 * 一种功效下的成分：按功效记下的成分 id 从产品的全成分里取出
 */
public class EffectDetailAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled only by setData, in the order of the cached composition list rather than the order of
     * the effect's id list.
     */
    private final List<CompositionBean> rows = new ArrayList<>();

    public EffectDetailAdapter(Context context, EffectBean bean) {
        this.context = context;
        setData(bean);
    }

    public void setData(EffectBean bean) {
        // Cleared first, so a null bean, missing cached goods or a missing list leaves the adapter
        // empty.
        rows.clear();
        if (bean != null) {
            List<? extends CompositionBean> all = UserUtils.getCachedGoodsInfo() == null ? null : UserUtils.getCachedGoodsInfo().getComposition();
            if (all != null && bean.getComposition() != null) {
                for (CompositionBean c : all) {
                    // Ids are compared as strings, so id 15 matches "15". An id listed twice in
                    // the effect still gives one row, because each cached entry is checked once.
                    if (bean.getComposition().contains(String.valueOf(c.getId()))) {
                        rows.add(c);
                    }
                }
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
