/*
 * Binds a KOL's articles to rows with cover, title and like count. A tap on the inner row layout
 * logs the click through AliyunLogger with both log beans, then opens the article detail by mid,
 * passing secondLogBean. Until setLogBeans is called, both beans are null.
 */
package cn.zaldemex.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.activity.practice.ArticleDetailNewActivity;
import cn.zaldemex.p.base.adapter.BaseItemHolder;
import cn.zaldemex.p.base.adapter.BaseRecyclerAdapter;
import cn.zaldemex.p.base.adapter.BaseViewHolder;
import cn.zaldemex.p.bean.newbean.AliParBean;
import cn.zaldemex.p.bean.newbean.AliyunLogBean;
import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;
import cn.zaldemex.app.utils.AliyunLogger;
import cn.zaldemex.app.utils.ImageLoader;
import cn.zaldemex.app.utils.SafeClickListener;

/**
 * KOL详情-文章列表adapter：每行一篇文章（封面、标题、点赞数），点击进入文章详情
 */
public class KolFindAdapter extends BaseRecyclerAdapter<TagArticleListItemBean> {
    /**
     * Both beans go to logClick in this order; only secondLogBean is passed on to the article
     * page.
     */
    private AliyunLogBean secondLogBean;
    private AliyunLogBean logBean;

    public void setLogBeans(AliyunLogBean secondLogBean, AliyunLogBean logBean) {
        this.secondLogBean = secondLogBean;
        this.logBean = logBean;
    }

    @Override
    protected BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kol_find, parent, false);
        return new Holder(view);
    }

    class Holder extends BaseItemHolder<TagArticleListItemBean> {
        private final View itemLayout;
        private final View ivCover;
        private final TextView tvTitle;
        private final TextView tvLikeNum;

        Holder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.ll_kol_find_item);
            ivCover = view.findViewById(R.id.iv_kol_find_cover);
            tvTitle = view.findViewById(R.id.tv_kol_find_title);
            tvLikeNum = view.findViewById(R.id.tv_kol_find_like_num);
        }

        @Override
        public void bindItem(final TagArticleListItemBean data, final int position) {
            if (data == null) {
                return;
            }
            tvTitle.setText(data.getTitle());
            // The like count is an int shown through String.valueOf, so 0 shows "0".
            tvLikeNum.setText(String.valueOf(data.getLikeNum()));
            ImageLoader.displayImage(ivCover, data.getImgSrc());
            // Only the inner layout gets a listener; the root itemView has none here.
            itemLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The event carries the list key, the article id and the bound position; the
                    // target parameters carry the article id again.
                    AliyunLogger.logClick(secondLogBean, logBean, "kol_article",
                            new AliParBean().setE_key("kol_article_list").setE_id(data.getId()).setE_index(position),
                            "article_detail", new AliParBean().setArticleid(data.getId()));
                    // The article page is keyed by mid as a string, while the log uses id.
                    ArticleDetailNewActivity.start(v.getContext(), String.valueOf(data.getMid()), secondLogBean);
                }
            });
        }
    }
}
