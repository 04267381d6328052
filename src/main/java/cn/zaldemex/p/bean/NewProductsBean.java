/*
 * Holds a ranking page with headline, subheading, id and publish stamp strings, plus a list of
 * NewProductsItemBean groups, each a mark string with its own list of GoodsBean.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 新品首发榜接口bean类
 */
public class NewProductsBean implements Serializable {
    public static final long serialVersionUID = 202004301415L;

    public String getHeadline() {
        return headline;
    }

    public String getId() {
        return id;
    }

    public String getPublishStamp() {
        return publishStamp;
    }

    /**
     * Named getRankMap but returns the rankList field; bean introspection sees a property called
     * rankMap, while field-based mapping uses rankList.
     */
    public List<NewProductsItemBean> getRankMap() {
        return rankList;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublishStamp(String publishStamp) {
        this.publishStamp = publishStamp;
    }

    /**
     * Assigns rankList despite the RankMap name, so both accessors work on the same field.
     */
    public void setRankMap(List<NewProductsItemBean> rankList) {
        this.rankList = rankList;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String headline;
    public String id;
    /**
     * The publish stamp is kept as text, not as a numeric time value.
     */
    public String publishStamp;
    public List<NewProductsItemBean> rankList;
    public String subheading;


    /**
     * Inner class, so each group needs an enclosing NewProductsBean instance.
     */
    public class NewProductsItemBean implements Serializable{
        public static final long serialVersionUID = 202004301421L;

        public List<GoodsBean> getGoodsList() {
            return goodsList;
        }

        public String getMark() {
            return mark;
        }

        public void setGoodsList(List<GoodsBean> goodsList) {
            this.goodsList = goodsList;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public List<GoodsBean> goodsList;
        public String mark;
    }
}
