/*
 * Gathers the home page sections into one Serializable object: a banner list, category rows,
 * hot-search entries, one ad entry, a PK block, comment lists, a category object, data categories
 * and a waterfall list of RecommendBean. Every accessor stores or returns the reference as given.
 * A section that was never set stays null, so callers must check each one before use.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.EssenceComment;
import cn.zaldemex.p.bean.GoodsCategory;
import cn.zaldemex.p.bean.XxsBanners;

import java.io.Serializable;
import java.util.List;

public class HomeIndexBean implements Serializable {
    /**
     * Java serialization of an instance succeeds only if every non-null nested object and list
     * element, such as XxsBanners or HomePkData entries, is itself Serializable; otherwise
     * writeObject throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A flat list of MattsDataItemBean, unlike MattsDataBean, which splits the same item type into
     * four lists.
     */
    private List<MattsDataItemBean> mattsData;

    //首页新版本滚动轮播
    private List<XxsBanners> newBanners;

    //首页新版本主页4个分类
    private List<HomeLineFourBean> homeLineFour;

    //首页热搜词
    private List<HomeLineFourBean> homeHotSearchConfig;

    //首页广告位大图
    private HomeLineFourBean adData;

    //PK区
    private HomePkData pkData;

    //首页神评论
    private List<EssenceComment> essenceComment;

    //干货集中营
    private GoodsCategory goodsCategory;

    //分类处理
    private List<DataCategoryBean> dataCategory;
    /**
     * Uses RecommendBean, the same element type as the HomeAutoDataBean lists, so items from
     * either source fit here.
     */
    private List<RecommendBean> waterfall;

    public List<RecommendBean> getWaterfall() {
        return waterfall;
    }

    public void setWaterfall(List<RecommendBean> waterfall) {
        this.waterfall = waterfall;
    }

    public List<MattsDataItemBean> getMattsData() {
        return mattsData;
    }

    public void setMattsData(List<MattsDataItemBean> mattsData) {
        this.mattsData = mattsData;
    }

    public List<XxsBanners> getNewBanners() {
        return newBanners;
    }

    public void setNewBanners(List<XxsBanners> newBanners) {
        this.newBanners = newBanners;
    }

    public List<HomeLineFourBean> getHomeLineFour() {
        return homeLineFour;
    }

    public void setHomeLineFour(List<HomeLineFourBean> homeLineFour) {
        this.homeLineFour = homeLineFour;
    }

    /**
     * Shares HomeLineFourBean with homeLineFour and adData, so one element type covers the
     * category rows, the hot-search words and the single ad.
     */
    public List<HomeLineFourBean> getHomeHotSearchConfig() {
        return homeHotSearchConfig;
    }

    public void setHomeHotSearchConfig(List<HomeLineFourBean> homeHotSearchConfig) {
        this.homeHotSearchConfig = homeHotSearchConfig;
    }

    public HomeLineFourBean getAdData() {
        return adData;
    }

    public void setAdData(HomeLineFourBean adData) {
        this.adData = adData;
    }

    public HomePkData getPkData() {
        return pkData;
    }

    public void setPkData(HomePkData pkData) {
        this.pkData = pkData;
    }

    public List<EssenceComment> getEssenceComment() {
        return essenceComment;
    }

    public void setEssenceComment(List<EssenceComment> essenceComment) {
        this.essenceComment = essenceComment;
    }

    public GoodsCategory getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(GoodsCategory goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public List<DataCategoryBean> getDataCategory() {
        return dataCategory;
    }

    public void setDataCategory(List<DataCategoryBean> dataCategory) {
        this.dataCategory = dataCategory;
    }

}
