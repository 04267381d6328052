/*
 * Typed article list whose setNewData replaces the rows and addData appends a page, each followed
 * by a full redraw.
 */
package cn.zaldemex.app.adapter;

import java.util.List;

import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;

/**
 * 文章列表（精选内容）：第一页替换整个列表，之后的页接在后面
 */
public class ArticleAdapter2 extends ArticleAdapter<TagArticleListItemBean> {

    public void setNewData(List<TagArticleListItemBean> list) {
        setData(list);
        notifyDataSetChanged();
    }

    public void addData(List<TagArticleListItemBean> list) {
        addAll(list);
        notifyDataSetChanged();
    }
}
