/*
 * Bundles four search result groups (goods, compostion, userpart and find), each a separate bean
 * with its own getter and setter. Any group that is not set stays null, so readers must check each
 * one before use. No field depends on another.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class SearchListRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private SearchGoodsBean goods;
    private SearchCompostionBean compostion;
    private SearchUserPartBean userpart;
    private SearchFindBean find;

    public SearchGoodsBean getGoods() {
        return goods;
    }

    public void setGoods(SearchGoodsBean goods) {
        this.goods = goods;
    }

    public SearchCompostionBean getCompostion() {
        return compostion;
    }

    public void setCompostion(SearchCompostionBean compostion) {
        this.compostion = compostion;
    }

    public SearchUserPartBean getUserpart() {
        return userpart;
    }

    public void setUserpart(SearchUserPartBean userpart) {
        this.userpart = userpart;
    }

    public SearchFindBean getFind() {
        return find;
    }

    public void setFind(SearchFindBean find) {
        this.find = find;
    }
}
