/*
 * RecyclerView adapter for skin test items. It holds its own SkinLists list and an optional
 * SkinManagerInterResultBean. Each row shows the title, the image and a subtitle chosen through
 * testedResult. setData appends rather than replaces, and neither it, clear nor setSkinResult
 * notifies, so callers refresh afterwards. Rows have no click handling here.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.p.R;
import cn.zaldemex.p.bean.SkinLists;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;

/**
 * 肤质页测试项列表：每项显示名称，已测的项显示测试结果，未测的显示说明
 */
public class SkinListAdapter extends RecyclerView.Adapter<SkinListAdapter.Holder> {

    private Context context;
    private List<SkinLists> list = new ArrayList<>();
    private SkinManagerInterResultBean skinResult;

    public SkinListAdapter(Context context) {
        this.context = context;
    }

    public void setLogBean(cn.zaldemex.p.bean.newbean.AliyunLogBean logBean) {
    }

    /**
     * Appends to the existing rows, so call clear first to replace the list. Null is ignored.
     */
    public void setData(List<SkinLists> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    public void clear() {
        list.clear();
    }

    public void setSkinResult(SkinManagerInterResultBean skinResult) {
        this.skinResult = skinResult;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tab_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SkinLists skin = list.get(position);
        holder.title.setText(skin.getTitle());
        String result = testedResult(skin.getId());
        // Tested items show their result text in place of the description. A null result, whether
        // the item is untested or its stored result is null, falls back to desc.
        holder.subtitle.setText(result != null ? result : skin.getDesc());
        ImageLoader.displayImage(holder.image, skin.getImage());
    }

    /**
     * 该测试项已测时返回结果，未测返回null
     */
    private String testedResult(int id) {
        // Scans the blocks in order and returns the first one whose id matches and whose state is
        // 1; any other state counts as untested. For example, blocks {id 3, state 0} and {id 3,
        // state 1, "dry"} give "dry" for id 3.
        if (skinResult == null || skinResult.getSkinTestBlockCaches() == null) {
            return null;
        }
        for (SkinTestBlockCachesBean block : skinResult.getSkinTestBlockCaches()) {
            if (block != null && block.getId() == id && block.getState() == 1) {
                return block.getSkinResults();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_row_image);
            title = itemView.findViewById(R.id.tv_row_title);
            subtitle = itemView.findViewById(R.id.tv_row_subtitle);
        }
    }
}
