/*
 * Binds each welfare trial item to a card with its picture, title, a quantity line and a status
 * label, and opens that item's detail page on tap. The status comes from the entity's active
 * state. When the entity is missing the state is taken as 1. In state 1 the label also depends on
 * whether the user has already applied.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.WelfareDetailNewActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseListAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.EntityWelfareDetailBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 福利社全部福利：试用品的图、标题、份数和申请人数，点击进入福利详情
 */
public class GoodsListAdapter extends BaseListAdapter<EntityWelfareDetailBean.ResultBean> {
    private AliyunLogBean logBean;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    @Override
    protected BaseViewHolder<EntityWelfareDetailBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_goods, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<EntityWelfareDetailBean.ResultBean> {
        private final SimpleDraweeView image;
        private final TextView title;
        private final TextView num;
        private final TextView state;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_goods);
            title = view.findViewById(R.id.tv_title);
            num = view.findViewById(R.id.tv_num);
            state = view.findViewById(R.id.tv_state);
        }

        @Override
        public void bindItem(final EntityWelfareDetailBean.ResultBean data, int position) {
            ImageLoader.displayImage(image, data.getImage());
            title.setText(data.getTitle());
            // For example, num 50 and applyNum 120 give "限量50份  120人已申请", with two spaces between
            // the parts.
            num.setText("限量" + data.getNum() + "份  " + data.getApplyNum() + "人已申请");
            // 按活动状态显示，同福利详情页：1 申请中，2 未开始，3 已结束，4 及以后申请已结束
            int activeState = data.getEntity() == null ? 1 : data.getEntity().getActiveState();
            if (activeState == 1) {
                // Only isApply equal to 1 means applied; 0 or any other value shows the free-apply
                // label.
                state.setText(data.getIsApply() == 1 ? "已申请" : "免费申请");
            } else if (activeState == 2) {
                state.setText("活动尚未开始");
            } else if (activeState == 3) {
                state.setText("活动已结束");
            } else {
                state.setText("申请结束");
            }
            // The item is captured at bind time, so the tap opens the detail page for the id of
            // the bean bound last.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    WelfareDetailNewActivity.start(v.getContext(), data.getId());
                }
            });
        }
    }
}
