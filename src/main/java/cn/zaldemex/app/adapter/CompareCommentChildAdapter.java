/*
 * Adapter that shows one line per comment in a comparison comment list, each row inflating
 * item_compare_composition_child. onCreateHolder delegates to createHolder. bindItem casts the
 * item to CompareCommentListBean.ResultBean and passes it to bindCommentData, which writes the
 * author's nickname, the comment text and a row number.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.CompareCommentListBean;
import cn.zaldemex.app.utils.StringUtils;

public class CompareCommentChildAdapter extends BaseRecyclerAdapter<CompareCommentListBean.ResultBean> {
    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected BaseItemHolder<CompareCommentListBean.ResultBean> createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the row's root element are not
        // applied when the view is created.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_compare_composition_child, null);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder {

        @BindView(R.id.tv_compare_comment_tower_item_txt)
        TextView tvCompareCommentTowerItemTxt;
        @BindView(R.id.tv_compare_comment_tower_item_num)
        TextView tvCompareCommentTowerItemNum;
        @BindView(R.id.rl_child_comment_item)
        RelativeLayout rlChildCommentItem;

        public Holder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through CompareCommentChildAdapter$Holder_ViewBinding;
            // this must happen before bindCommentData touches any view.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindItem(Object data, int position) {
            bindCommentData((CompareCommentListBean.ResultBean) data, position);
        }

        /**
         * Rows whose bean or user info is null are not written, so a recycled holder keeps the
         * text of the row it showed before.
         */
        public void bindCommentData(CompareCommentListBean.ResultBean commentBean, int position) {
            if (commentBean != null) {
                if (commentBean.getUserInfo() != null) {
                    String nickName = commentBean.getUserInfo().getNickname();
                    // The full-width colon becomes part of nickName, so both name and colon are
                    // passed as the second argument to highlightText. For example, nickname Ann
                    // and content hi give the text Ann：hi with Ann： as that argument.
                    nickName = nickName + "：";
                    String fullText = nickName + commentBean.getContent();
                    tvCompareCommentTowerItemTxt.setText(StringUtils.highlightText(fullText, nickName));
                    // Evaluated left to right as (position + 3) + "", so position 0 shows 3 and
                    // position 4 shows 7. The String result selects setText(CharSequence) rather
                    // than setText(int), which would read the number as a resource id.
                    tvCompareCommentTowerItemNum.setText(position + 3 + "");
                }
            }
        }
    }
}
