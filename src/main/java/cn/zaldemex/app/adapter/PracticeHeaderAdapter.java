/*
 * Shows a grid of XxsButtonBean buttons as an icon plus a title, and turns a tap into navigation.
 * onCreateHolder delegates to createHolder, which inflates the cell and wraps it in a Holder, and
 * bindItem passes each button to bindButton. On a click, type "9" opens the welfare screen and
 * logs an analytics event. Any other non-empty type is packed into a JumpAppBean and handed to
 * JumpUtils together with the AliyunLogBean set through setAliyunLog.
 */
package cn.zaldemex.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.WelfareActivity;
import cn.zaldemex.p.app.AnalyticsHelper;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.JumpAppBean;
import cn.zaldemex.p.bean.newbean.XxsButtonBean;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.JumpUtils;
import cn.zaldemex.app.utils.SafeClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 实践页头部宫格按钮适配器
 */
public class PracticeHeaderAdapter extends BaseRecyclerAdapter<XxsButtonBean> {

    /**
     * Read by each click handler when it fires, so the value current at tap time is the one
     * forwarded; it is null until set.
     */
    private AliyunLogBean aliyunLog;

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return  createHolder(parent,viewType);
    }

    public void setAliyunLog(AliyunLogBean aliyunLog) {
        this.aliyunLog = aliyunLog;
    }

    protected BaseItemHolder<XxsButtonBean> createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_header_grid, null);
        return new Holder(view);

    }

    class Holder extends BaseItemHolder<XxsButtonBean> {

        @BindView(R.id.iv_item_practice_grid)
        SimpleDraweeView ivItemPracticeGrid;

        @BindView(R.id.tv_item_practice_grid)
        TextView tvItemPracticeGrid;

        @BindView(R.id.ll_item_practice_grid)
        LinearLayout llItemPracticeGrid;

        public Holder (View view){

            super(view);
            ButterKnife.bind(this,view);
        }

        @Override
        public void bindItem(XxsButtonBean data, int position){
            bindButton(data, position);
        }

        public void bindButton(final XxsButtonBean button, int position) {
            // A null button leaves the cell showing whatever it was last bound to.
            if (button != null) {
                ImageLoader.loadImageWithType(ivItemPracticeGrid, button.getButton_image(), 3);
                tvItemPracticeGrid.setText(button.getTitle());
                llItemPracticeGrid.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // A tap does nothing when the button has no param or its type is empty.
                        if (button.getParam() != null && !TextUtils.isEmpty(button.getParam().getType())) {
                            // The id falls back to 0 when it is empty or does not parse. For
                            // example, "12" gives 12, while "abc" or "" gives 0.
                            int id = 0;
                            if (!TextUtils.isEmpty(button.getParam().getId())) {
                                try {
                                    id = Integer.valueOf(button.getParam().getId());
                                } catch (Exception e) {
                                    id = 0;
                                }
                            }
                            // Type "9" is handled here and returns before any JumpAppBean is
                            // built, so JumpUtils never receives that type from this grid.
                            if ("9".equals(button.getParam().getType())) {
                                WelfareActivity.start(v.getContext());
                                AnalyticsHelper.logEvent("xxs", "xxs_apply_goods_tab", "apply_goods", System.currentTimeMillis());
                                return;
                            }
                            // Every other type is forwarded with practiceFind set and the
                            // "xxs_grid" source tag. It carries the param's mid, url and parsed
                            // id, plus the button's title and image.
                            JumpAppBean jumpAppBean = new JumpAppBean();
                            jumpAppBean.setPracticeFind(true);
                            jumpAppBean.setType(button.getParam().getType());
                            jumpAppBean.setMid(button.getParam().getMid());
                            jumpAppBean.setId(id);
                            jumpAppBean.setUrl(button.getParam().getUrl());
                            jumpAppBean.setTitle(button.getTitle());
                            // The jump carries getImage, while the cell icon above is loaded from
                            // getButton_image.
                            jumpAppBean.setImageUrl(button.getImage());
                            jumpAppBean.setJumpFrom("xxs_grid");
                            JumpUtils.jump(v.getContext(), jumpAppBean,aliyunLog);
                        }
                    }
                });

            }
        }

    }

}
