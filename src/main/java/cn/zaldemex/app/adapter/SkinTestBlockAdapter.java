/*
 * Lists the skin-test blocks on the skin page. Each row shows the block name and either the
 * block's stored result text or a go-test prompt. A tap first notifies the optional item listener
 * and then always starts SkinManagerTestActivity for that block, passing whether it is tested and
 * the log bean. The holder is an inner class, so it reads the adapter's listener and log bean when
 * the click happens, and values set after binding still take effect.
 */
package cn.zaldemex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.skin.SkinManagerTestActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.app.utils.ItemClickListener;

/**
 * 肤质页的测试项：已测的显示结果，未测的显示“去测试”；点一项进入该项的答题
 */
public class SkinTestBlockAdapter extends BaseRecyclerAdapter<SkinTestBlockCachesBean> {

    /**
     * Used to inflate rows in place of the parent's context.
     */
    private final Context context;
    private AliyunLogBean logBean;
    private ItemClickListener<SkinTestBlockCachesBean> itemClickListener;

    public SkinTestBlockAdapter(Context context) {
        this.context = context;
    }

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setItemClickListener(ItemClickListener<SkinTestBlockCachesBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected BaseViewHolder<SkinTestBlockCachesBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_skin_test_block, parent, false);
        return new Holder(view);
    }

    /**
     * Non-static so the click handler can read itemClickListener and logBean from the adapter.
     */
    class Holder extends BaseItemHolder<SkinTestBlockCachesBean> {
        private final TextView tvName;
        private final TextView tvResult;

        Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_block_name);
            tvResult = view.findViewById(R.id.tv_block_result);
        }

        @Override
        public void bindItem(final SkinTestBlockCachesBean data, int position) {
            tvName.setText(data.getName());
            // state 1 为已测试
            boolean tested = data.getState() == 1;
            // Only state 1 shows results, so 0 or any other value shows the prompt; the results
            // string is shown as it is, without mapping to a type name.
            tvResult.setText(tested ? data.getSkinResults() : "去测试");
            tvResult.setSelected(tested);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(data);
                    }
                    // The activity starts whether or not a listener is set, with the tested flag
                    // worked out from the same state check as the label.
                    SkinManagerTestActivity.start(v.getContext(), data.getId(), data.getState() == 1, logBean);
                }
            });
        }
    }
}
