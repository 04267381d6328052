/*
 * Pairs a HashMap from brand id strings to Integer values with a list of ProductBrandTypeBean
 * entries, holding both by reference.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import cn.zaldemex.p.bean.ProductBrandTypeBean;

/**
 * 在搜索结果页和品牌筛选页之间传递的品牌列表与已选品牌（brandId -> 1）。
 */
public class SearchBrandMoreBean implements Serializable {
    /**
     * Null until set, and the getter returns the same map, so entries put or removed through it
     * change this bean.
     */
    private HashMap<String, Integer> hashMap;
    private List<ProductBrandTypeBean> typeBeanList;

    public HashMap<String, Integer> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, Integer> hashMap) {
        this.hashMap = hashMap;
    }

    public List<ProductBrandTypeBean> getTypeBeanList() {
        return typeBeanList;
    }

    public void setTypeBeanList(List<ProductBrandTypeBean> typeBeanList) {
        this.typeBeanList = typeBeanList;
    }
}
