/*
 * Feeds a ListView with the composition names of one safety category, one name per row, and clears
 * each row's second text. The list is taken from the bean when the adapter is built.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.GoodsInfoResultBean;

/**
 * 安全成分表：某一安全类别（如香精、防腐剂）下的成分名称，每行一个。
 */
public class SafetyListAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;
    private final String productId;
    private AliyunLogBean pageLogBean;
    private AliyunLogBean logBean;

    public SafetyListAdapter(Context context, GoodsInfoResultBean.SafetyBean bean, String productId) {
        this.context = context;
        // A null bean or a null composition gives an empty list, so getCount returns 0.
        this.list = bean == null || bean.getComposition() == null ? new ArrayList<String>() : bean.getComposition();
        this.productId = productId;
    }

    public void setLogBean(AliyunLogBean pageLogBean, AliyunLogBean logBean) {
        this.pageLogBean = pageLogBean;
        this.logBean = logBean;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no view to reuse. Both texts are set on every call, so a
        // reused row shows the right name and an empty second text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_composition_list2, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_composition_title)).setText(list.get(position));
        ((TextView) convertView.findViewById(R.id.tv_composition_safety)).setText("");
        return convertView;
    }
}
