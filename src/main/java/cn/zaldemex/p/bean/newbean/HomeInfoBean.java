/*
 * Groups several independently typed sections of one response into a single mutable bean: banner
 * lists, hot searches, grid entries, essence comments, a PK block, matts data and a waterfall of
 * recommendations. Each getter returns the stored object itself and each setter replaces it, with
 * no copying, null checks or defaults.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.EssenceComment;
import cn.zaldemex.p.bean.XxsBanners;
import java.util.List;

import java.io.Serializable;

public class HomeInfoBean implements Serializable {
    private List<XxsBanners> newBanners;
    /**
     * homeHotSearch, homeLineFour and newCenterBanner all use HomeLineFourBean, so a field added
     * there appears in all three lists.
     */
    private List<HomeLineFourBean> homeHotSearch;
    private List<HomeLineFourBean> homeLineFour;
    private MattsDataBean mattsData;
    private List<HomeLineFourBean> newCenterBanner;
    /**
     * Holds EssenceComment items from the parent bean package, which is why they are imported.
     */
    private List<EssenceComment> essenceComment;
    private HomePkData pkData;
    /**
     * Typed as RecommendBean, which is not imported and so is resolved from this same package.
     */
    private List<RecommendBean> waterfall;

    public List<XxsBanners> getNewBanners() {
        return newBanners;
    }

    public void setNewBanners(List<XxsBanners> newBanners) {
        this.newBanners = newBanners;
    }

    public List<HomeLineFourBean> getHomeHotSearch() {
        return homeHotSearch;
    }

    public void setHomeHotSearch(List<HomeLineFourBean> homeHotSearch) {
        this.homeHotSearch = homeHotSearch;
    }

    public List<HomeLineFourBean> getHomeLineFour() {
        return homeLineFour;
    }

    public void setHomeLineFour(List<HomeLineFourBean> homeLineFour) {
        this.homeLineFour = homeLineFour;
    }

    public MattsDataBean getMattsData() {
        return mattsData;
    }

    public void setMattsData(MattsDataBean mattsData) {
        this.mattsData = mattsData;
    }

    public List<HomeLineFourBean> getNewCenterBanner() {
        return newCenterBanner;
    }

    public void setNewCenterBanner(List<HomeLineFourBean> newCenterBanner) {
        this.newCenterBanner = newCenterBanner;
    }

    public List<EssenceComment> getEssenceComment() {
        return essenceComment;
    }

    public void setEssenceComment(List<EssenceComment> essenceComment) {
        this.essenceComment = essenceComment;
    }

    public HomePkData getPkData() {
        return pkData;
    }

    public void setPkData(HomePkData pkData) {
        this.pkData = pkData;
    }

    public List<RecommendBean> getWaterfall() {
        return waterfall;
    }

    public void setWaterfall(List<RecommendBean> waterfall) {
        this.waterfall = waterfall;
    }
}
