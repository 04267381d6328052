/*
 * Reuses the collect list and its edit mode from ArticleAdapter. Outside edit mode, a tap opens
 * the composition detail page, passing the entity's mid, its id parsed to an int, and the log
 * bean.
 */
package cn.zaldemex.p.adapter.collect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.CompositionDetailActivity;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.MyCollectBean;

/**
 * 我的收藏--成分。与文章列表相同，点击打开成分详情。
 */
public class CompositionAdapter extends ArticleAdapter {
    private cn.zaldemex.p.bean.newbean.AliyunLogBean logBean;

    @Override
    public void setLogBean(cn.zaldemex.p.bean.newbean.AliyunLogBean logBean) {
        super.setLogBean(logBean);
        // The value is kept here as well as in the parent, and the holder below reads this class's
        // copy.
        this.logBean = logBean;
    }

    @Override
    protected BaseViewHolder<MyCollectBean.ResultBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new CollectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_collect, parent, false)) {
            @Override
            void open(View v, MyCollectBean.ResultBean item) {
                int id = 0;
                // An id that is not a number falls back to 0 instead of throwing. For example,
                // "42" gives 42, while "abc" or null gives 0.
                try {
                    id = Integer.parseInt(item.getEntity().getId());
                } catch (NumberFormatException ignored) {
                }
                CompositionDetailActivity.start(v.getContext(), item.getEntity().getMid(), id, logBean);
            }
        };
    }
}
