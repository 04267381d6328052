/*
 * Lists the products recommended on a test result page, one row each with image and title, using
 * the base adapter's data and BaseItemHolder.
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
import cn.zaldemex.p.bean.newbean.TestAnswerResultsBean;
import cn.zaldemex.app.utils.ImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 测试结果页“适合你的产品”：一行一个推荐产品（图片和名称）
 */
public class ContentAdapter extends BaseRecyclerAdapter<TestAnswerResultsBean.ContentBean> {

    @Override
    protected BaseViewHolder<TestAnswerResultsBean.ContentBean> onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_result_content, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<TestAnswerResultsBean.ContentBean> {

        SimpleDraweeView ivContent;
        TextView tvContent;

        Holder(View view) {
            super(view);
            ivContent = view.findViewById(R.id.iv_content);
            tvContent = view.findViewById(R.id.tv_content);
        }

        @Override
        public void bindItem(TestAnswerResultsBean.ContentBean data, int position) {
            // Sets both the image and the title on every bind, so a recycled row never keeps the
            // previous product.
            ImageLoader.displayImage(ivContent, data.getImage());
            tvContent.setText(data.getTitle());
        }
    }
}
