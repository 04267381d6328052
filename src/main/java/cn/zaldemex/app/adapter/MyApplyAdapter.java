/*
 * Lists the welfare items the user applied for, showing image, title, applicant count and the
 * application's state text. A tap first reports the item to an optional GoodsClickListener with
 * the source "apply", then opens the welfare detail page for the entity's id. Rows whose result
 * has no entity are blanked and cannot be tapped.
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
import cn.zaldemex.p.bean.newbean.MyApplyListBean;
import cn.zaldemex.app.utils.GoodsClickListener;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 福利社我的申请：申请的福利和申请状态，点击进入福利详情
 */
public class MyApplyAdapter extends BaseListAdapter<MyApplyListBean.ResultBean> {
    private AliyunLogBean logBean;
    private GoodsClickListener goodsClickListener;

    public void setLogBean(AliyunLogBean logBean) {
        this.logBean = logBean;
    }

    public void setGoodsClickListener(GoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    @Override
    protected BaseViewHolder<MyApplyListBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_welfare_goods, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<MyApplyListBean.ResultBean> {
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
        public void bindItem(final MyApplyListBean.ResultBean data, final int position) {
            final MyApplyListBean.ResultBean.EntityBean entity = data.getEntity();
            // A result without an entity still gets a recycled view, so every field and the click
            // listener are reset; otherwise the row would keep an earlier item's image, text and
            // tap target.
            if (entity == null) {
                ImageLoader.displayImage(image, null);
                title.setText("");
                num.setText("");
                state.setText("");
                itemView.setOnClickListener(null);
                return;
            }
            ImageLoader.displayImage(image, entity.getImage());
            title.setText(entity.getTitle());
            // Example: applyNum 35 shows "35人已申请".
            num.setText(entity.getApplyNum() + "人已申请");
            // The state text comes from the action object; a missing action shows an empty state
            // instead of a stale one.
            state.setText(data.getAction() == null ? "" : data.getAction().getStateDesc());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The listener is optional and read at tap time, so setting it after binding
                    // still takes effect; navigation happens either way.
                    if (goodsClickListener != null) {
                        // Sends the id as a string, along with the alias, the position at bind
                        // time and the fixed source "apply".
                        goodsClickListener.onGoodsClick(String.valueOf(entity.getId()), entity.getAlias(), position, "apply");
                    }
                    WelfareDetailNewActivity.start(v.getContext(), entity.getId());
                }
            });
        }
    }
}
