/*
 * Lists CompostionBean.ItemsBeanX search results as single text rows and opens the composition
 * detail screen when one is tapped. onCreateHolder inflates search_composion_item into a Holder.
 * bind casts the item and calls bindComposition, which sets the name text and installs the click
 * handler. The adapter-level aliyunLog is read at tap time and forwarded to the detail screen.
 */
package cn.zaldemex.core.adapter.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.CompostionBean;
import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.app.utils.StringUtils;
import cn.zaldemex.app.utils.ToastUtils;

public class CompostionAdapter extends BaseRecyclerAdapter<CompostionBean.ItemsBeanX> {
    private AliyunLogBean aliyunLog;

    public void setAliyunLog(AliyunLogBean aliyunLog) {
        this.aliyunLog = aliyunLog;
    }

    @Override
    protected BaseViewHolder<CompostionBean.ItemsBeanX> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_composion_item, null);
        return new CompostionAdapter.Holder(view);
    }

    class Holder extends BaseItemHolder {
        @BindView(R.id.tv_search_com) TextView tvSearchCom;

        @Override
        public void bind(Object data, int pos) {
            // Throws ClassCastException if the list holds anything other than
            // CompostionBean.ItemsBeanX.
            bindComposition((CompostionBean.ItemsBeanX) data, pos);
        }

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindComposition(final CompostionBean.ItemsBeanX itemsBean, int postion) {
            tvSearchCom.setText(StringUtils.formatText(itemsBean.getName()));
            // The mid check runs at tap time, on the item captured when the row was bound.
            tvSearchCom.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // TextUtils.isEmpty treats null and "" alike, so in either case the user gets
                    // a short toast instead of the detail screen.
                    if (!TextUtils.isEmpty(itemsBean.getMid())) {
                        CompositionDetailActivity.start(v.getContext(), itemsBean.getMid(), Integer.valueOf(itemsBean.getId()), aliyunLog);
                    } else {
                        ToastUtils.showShortToast("该成分暂无详细说明，等待更新中");
                    }
                }
            });
        }
    }
}
