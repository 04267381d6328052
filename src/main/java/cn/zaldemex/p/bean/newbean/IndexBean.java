/*
 * Holds banner entries, FindListBean.ListBean articles, essence comments, a goods category,
 * HomeLists entries and data categories in one Serializable object. Only findArticle and
 * dataCategory have setters; find, essenceComment, goodsCategory and lists are exposed only
 * through getters.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.EssenceComment;
import cn.zaldemex.p.bean.GoodsCategory;
import cn.zaldemex.p.bean.HomeLists;
import cn.zaldemex.p.bean.XxsBanners;

import java.io.Serializable;
import java.util.List;

public class IndexBean implements Serializable {
    private static final long serialVersionUID = 1L;
    //首页发现的图文推荐
    private List<XxsBanners> find;
    //发现的热点文章
    private List<FindListBean.ListBean> findArticle;
    //神评论
    private List<EssenceComment> essenceComment;
    //干货集中营
    private GoodsCategory goodsCategory;
    //今日功效精选 和根据肤质推荐
    private List<HomeLists> lists;

    /**
     * The element type is the nested ListBean of FindListBean, which ties the shape of this list
     * to that class.
     */
    public List<FindListBean.ListBean> getFindArticle() {
        return findArticle;
    }

    public void setFindArticle(List<FindListBean.ListBean> findArticle) {
        this.findArticle = findArticle;
    }

    public List<XxsBanners> getFind() {
        return find;
    }

    public List<EssenceComment> getEssenceComment() {
        return essenceComment;
    }

    public GoodsCategory getGoodsCategory() {
        return goodsCategory;
    }

    public List<HomeLists> getLists() {
        return lists;
    }

    /*新版的分类处理*/
    public List<DataCategoryBean> getDataCategory() {
        return dataCategory;
    }

    public void setDataCategory(List<DataCategoryBean> dataCategory) {
        this.dataCategory = dataCategory;
    }

    /**
     * Declared after its accessors, which Java allows; like the other fields it starts null.
     */
    private List<DataCategoryBean> dataCategory;
}
