/*
 * Shows search results for one type given when the adapter is built. Each row shows the title, or
 * the name when the title is empty, together with the description. A tap with type userpart opens
 * the user-part detail with the id parsed as an integer; any other type opens the article detail
 * by mid with a new empty log bean.
 */
package cn.zaldemex.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.app.utils.SafeClickListener;
import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.home.UserPartDetailNewActivity;
import cn.zaldemex.p.activity.practice.ArticleDetailActivity;
import cn.zaldemex.p.base.adapter.BaseListAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.search.SearchAllBean;

/**
 * 文章（find）和心得（userpart）的搜索结果：标题和简介。点一行打开文章详情或心得详情。
 */
public class SearchListAdapter extends BaseListAdapter<SearchAllBean> {
    private final String type;

    public SearchListAdapter(String type) {
        this.type = type;
    }

    @Override
    protected BaseViewHolder<SearchAllBean> onCreateHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_more, parent, false));
    }

    class Holder extends BaseViewHolder<SearchAllBean> {
        private final TextView titleText;
        private final TextView descText;

        Holder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            descText = (TextView) view.findViewById(R.id.tv_desc);
        }

        @Override
        public void bindItem(final SearchAllBean bean, int position) {
            // Example: a bean with an empty title and the name X shows X.
            titleText.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getName() : bean.getTitle());
            descText.setText(bean.getDescp());
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The constant is on the left, so a null type falls through to the article
                    // branch instead of throwing.
                    if ("userpart".equals(type)) {
                        try {
                            UserPartDetailNewActivity.start(v.getContext(), Integer.parseInt(bean.getId()));
                        } catch (NumberFormatException e) {
                            // 没有数字 id 的心得打不开详情
                        }
                    } else {
                        // Each tap creates a new log bean; none is passed in from outside.
                        ArticleDetailActivity.startArticleDetail(v.getContext(), bean.getMid(), new AliyunLogBean());
                    }
                }
            });
        }
    }
}
