/*
 * Wraps a single list of TagArticleListItemBean entries, exposed through a public field and a
 * getter/setter pair.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.TagArticleListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 好物精选bean
 */
public class ProductWellChosenBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public List<TagArticleListItemBean> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<TagArticleListItemBean> articleList) {
        this.articleList = articleList;
    }

    /**
     * Null until set; no empty list is created.
     */
    public List<TagArticleListItemBean> articleList;
}
