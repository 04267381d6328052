/*
 * Grid adapter for the EntityRelationBean entries of a category, drawing each with its rid3 title
 * and image on the same item layout as PopouGridTopListAdapter. A single selected value is matched
 * against each entry's id. A tap selects the entry, redraws all rows and passes the id and adapter
 * position to an OnCategoryTypeClickListener.
 */
package cn.zaldemex.p.popu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.DataCategoryBean;
import cn.zaldemex.p.listener.OnCategoryTypeClickListener;
import cn.zaldemex.app.utils.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class PopouGridTopListTypeAdapter extends BaseRecyclerAdapter<DataCategoryBean.EntityRelationBean> {
    public Context context;

    PopouGridTopListTypeAdapter(Context c) {
        context = c;
    }

    /**
     * 获取自定的ViewHolder
     *
     * @param parent 父view
     */
    @Override
    protected BaseViewHolder<DataCategoryBean.EntityRelationBean> onCreateItemHolder(ViewGroup parent, int viewType) {

        // Inflated without a parent, so root layout_* attributes from the item layout are dropped.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_poup_grid_top_list, null);
        return new Holder(view);

    }

    /**
     * 定义的Holder
     */
    class Holder extends BaseItemHolder {

        @BindView(R.id.iv_top_list_grid_popu)
        SimpleDraweeView ivTopListGridPopu;
        @BindView(R.id.tv_item_top_list)
        TextView tvItemTopList;
        @BindView(R.id.ll_item_top_list)
        LinearLayout llItem;

        Holder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }


        /**
         * position is captured when the row is bound, so the click reports the index from that
         * bind; it stays correct only as long as the rows are rebound after data changes.
         */
        public void bind(final DataCategoryBean.EntityRelationBean item, final int position) {
            if (item != null) {
                tvItemTopList.setText(item.getRid3Title());
                // Selection here is keyed on getId, not on a rid value; the initial -1 leaves
                // every row unmarked for ordinary ids.
                if (selectedId == item.getId()) {
                    tvItemTopList.setSelected(true);
                } else {
                    tvItemTopList.setSelected(false);
                }
                ImageUtils.ImageLoader.loadImageWithType(ivTopListGridPopu,item.getImg(),3);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //选中当前id
                        select(item.getId());
                        if (listener != null) {
                            listener.onCategoryTypeClick(item.getId(), position);
                        }
                    }
                });
            }

        }

        @Override
        public void setData(Object data, int position) {
            bind((DataCategoryBean.EntityRelationBean) data, position);
        }


    }

    private int selectedId = -1;

    /**
     * Refreshes the whole list so the old selection loses its mark.
     */
    private void select(int id) {
        selectedId = id;
        notifyDataSetChanged();
    }

    private OnCategoryTypeClickListener listener;

    void setListener(OnCategoryTypeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not call notifyDataSetChanged; set it before the data is bound, or refresh afterwards.
     */
    void setSelectedId(int id) {
        selectedId = id;
    }

}
