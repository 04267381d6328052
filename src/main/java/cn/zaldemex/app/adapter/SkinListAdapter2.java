/*
 * Grid adapter for skin test items. It keeps its own SkinLists list plus the latest
 * SkinManagerInterResultBean, and on bind derives each item's result through testedResult to fill
 * the result label and its selected state. A tap runs up to three steps in order. First the
 * optional ItemClickListener gets the item id. Next the optional ApplyItemClickListener gets a
 * fixed event code and an AliParBean carrying the id. Last, SelectSkinActivity starts with the id,
 * a retest flag and the page log bean. addAll, clear and setInterResult don't notify, so callers
 * refresh.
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
import cn.zaldemex.app.utils.ItemClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.SelectSkinActivity;
import cn.zaldemex.p.bean.SkinLists;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.app.utils.ApplyItemClickListener;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.SkinManagerInterResultBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;

/**
 * 肤质测试界面的测试项格子：已测的项显示结果，点一项进入该项的肤质选择（可转去答题）
 */
public class SkinListAdapter2 extends RecyclerView.Adapter<SkinListAdapter2.Holder> {

    private final Context context;
    private final List<SkinLists> list = new ArrayList<>();
    private SkinManagerInterResultBean interResult;
    private AliyunLogBean pageLogBean;
    private ItemClickListener onItemClickListener;
    private ApplyItemClickListener applyClickListener;

    public SkinListAdapter2(Context context) {
        this.context = context;
    }

    public void setPageLogBean(AliyunLogBean pageLogBean) {
        this.pageLogBean = pageLogBean;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //点击测试项时记日志（肤质页）
    public void setApplyClickListener(ApplyItemClickListener applyClickListener) {
        this.applyClickListener = applyClickListener;
    }

    /**
     * Appends after the existing items; null is ignored.
     */
    public void addAll(List<SkinLists> data) {
        if (data != null) {
            list.addAll(data);
        }
    }

    public void clear() {
        list.clear();
    }

    public void setInterResult(SkinManagerInterResultBean interResult) {
        this.interResult = interResult;
    }

    /**
     * 该测试项已测时返回结果，未测返回 null
     */
    private String testedResult(int id) {
        // Only a block with the same id and state 1 counts as tested, and the first such block in
        // list order wins. A null result or a null cache list means nothing has been tested.
        if (interResult == null || interResult.getSkinTestBlockCaches() == null) {
            return null;
        }
        for (SkinTestBlockCachesBean block : interResult.getSkinTestBlockCaches()) {
            if (block != null && block.getId() == id && block.getState() == 1) {
                return block.getSkinResults();
            }
        }
        return null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_skin_list2, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(Holder holder, int position) {
        final SkinLists skin = list.get(position);
        // Computed once per bind and captured by the click listener, so the retest flag matches
        // what the row shows until the row is rebound.
        final String result = testedResult(skin.getId());
        holder.title.setText(skin.getTitle());
        holder.result.setText(result != null ? result : "未测试");
        // Selected is true only for tested items. It is set on every bind, so a recycled row never
        // keeps the previous row's state.
        holder.result.setSelected(result != null);
        ImageLoader.displayImage(holder.image, skin.getImage());
        // The listener fields are read at tap time, so listeners set after binding still take
        // effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(skin.getId());
                }
                if (applyClickListener != null) {
                    // The chained calls rely on the AliParBean setters returning the bean itself.
                    applyClickListener.onItemClick("20190610|260", new AliParBean().setE_key("skin_test_item").setE_id(skin.getId()),
                            "skin_test_choose", null);
                }
                // 已测过的项再进入就是重测
                SelectSkinActivity.start(v.getContext(), skin.getId(), result != null, pageLogBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView result;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_skin_block_image);
            title = itemView.findViewById(R.id.tv_skin_block_title);
            result = itemView.findViewById(R.id.tv_skin_block_result);
        }
    }
}
