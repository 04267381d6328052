/*
 * ListView adapter over the composition list taken from a SkinMatchBean. A null bean or a null
 * getSkinBean() becomes an empty list, so getCount and getView never meet a null list. The list is
 * fixed at construction. Each row shows the composition title and a safety label. productId and
 * the two log beans are only stored.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.CompositionBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SkinMatchBean;

/**
 * 肤质匹配成分表：某一匹配类别（适合或不适合所选肤质）下的成分名称和安全等级，每行一个。
 */
public class SkinMatchListAdapter extends BaseAdapter {

    private final Context context;
    private final List<CompositionBean> list;
    private final String productId;
    private AliyunLogBean pageLogBean;
    private AliyunLogBean logBean;

    public SkinMatchListAdapter(Context context, SkinMatchBean bean, String productId) {
        this.context = context;
        // When present, the bean's own list is used directly rather than copied, so later changes
        // to it show after a refresh.
        this.list = bean == null || bean.getSkinBean() == null ? new ArrayList<CompositionBean>() : bean.getSkinBean();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_composition_list2, parent, false);
        }
        CompositionBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_composition_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_composition_safety))
                .setText(TextUtils.isEmpty(bean.getSafety()) ? "" : "安全风险 " + bean.getSafety());
        return convertView;
    }
}
