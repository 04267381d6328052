/*
 * ListView adapter over a caller-supplied list of SkinGoods steps. The list is kept by reference,
 * not copied, so the caller's later changes show after notifyDataSetChanged. getView reuses
 * convertView when one is given and otherwise inflates item_skin_guide_goods. It then sets the
 * step name, the content and the joined product titles.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.SkinGoods;

/**
 * 护肤指南页的护肤步骤列表：每行一个步骤（名称、说明和推荐产品名）
 */
public class SkinGuideGoodsAdapter extends BaseAdapter {
    private final Context context;
    private final List<SkinGoods> goodsList;

    public SkinGuideGoodsAdapter(Context context, List<SkinGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public SkinGoods getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_skin_guide_goods, parent, false);
        }
        SkinGoods item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_guide_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_guide_content)).setText(item.getContent());
        // Product titles are joined one per line, with no trailing newline: titles A and B give
        // "A\nB". A null or empty good list leaves the field blank, because the empty builder is
        // still set on every bind.
        StringBuilder names = new StringBuilder();
        if (item.getGood() != null) {
            for (GoodsBean goods : item.getGood()) {
                if (names.length() > 0) names.append("\n");
                names.append(goods.getTitle());
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_guide_goods)).setText(names);
        return convertView;
    }
}
