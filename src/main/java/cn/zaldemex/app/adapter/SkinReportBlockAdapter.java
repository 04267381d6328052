/*
 * Lists the skin-test blocks on the report page. Each row shows the block name and either a
 * not-tested label or a skin type name built from the block's results. Binding goes through the
 * base adapter's holder and its bindItem. The result view's selected state marks tested blocks so
 * the layout can style them differently.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.QuestionBean;
import cn.zaldemex.p.bean.newbean.SkinTestBlockCachesBean;
import cn.zaldemex.app.utils.SkinCacheUtils;

/**
 * 肤质报告的测试项列表：每行一个测试项，已完成的显示肤质类型，未完成的显示“未测试”
 */
public class SkinReportBlockAdapter extends BaseRecyclerAdapter<SkinTestBlockCachesBean> {

    private QuestionClickListener questionClickListener;

    //肤质页的问题区
    public interface QuestionClickListener {
        void onQuestionClick(QuestionBean question, int position);
    }

    public void setQuestionClickListener(QuestionClickListener questionClickListener) {
        this.questionClickListener = questionClickListener;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_test_block, parent, false);
        return new Holder(view);
    }

    /**
     * Static, so binding depends only on the item passed in, not on adapter fields.
     */
    static class Holder extends BaseItemHolder<SkinTestBlockCachesBean> {
        private final TextView tvName;
        private final TextView tvResult;

        Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_block_name);
            tvResult = view.findViewById(R.id.tv_block_result);
        }

        @Override
        public void bindItem(SkinTestBlockCachesBean data, int position) {
            // A null item returns before touching the views, so the row keeps whatever it showed
            // last.
            if (data == null) {
                return;
            }
            tvName.setText(data.getName());
            // state 0 表示该项还没有测试
            if (data.getState() == 0) {
                tvResult.setText("未测试");
                // Clearing the selected state makes a recycled row lose the tested styling.
                tvResult.setSelected(false);
            } else {
                // Any non-zero state counts as tested, and the raw results are turned into a
                // display name by SkinCacheUtils.getSkinTypeName.
                tvResult.setText(SkinCacheUtils.getSkinTypeName(data.getSkinResults()));
                tvResult.setSelected(true);
            }
        }
    }
}
