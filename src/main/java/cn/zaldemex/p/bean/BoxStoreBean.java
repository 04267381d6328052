/*
 * Models a store page response made of a user skin string, a banner list, a goods list of
 * BoxListBean and a tab list. Each tab is a BoxTabBean with a code, a matching skin, a display
 * name and an int show value; the sample above the tab fields shows code ALL with show 0.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 盒子商店接口bean
 */
public class BoxStoreBean implements Serializable {
    public static final long serialVersionUID = 202006050947L;

    public List<XxsBanners> getBanners() {
        return banners;
    }

    public List<BoxListBean> getListGoods() {
        return listGoods;
    }

    public List<BoxTabBean> getTabs() {
        return tabs;
    }

    public String getUserSkin() {
        return userSkin;
    }

    public void setBanners(List<XxsBanners> banners) {
        this.banners = banners;
    }

    public void setListGoods(List<BoxListBean> listGoods) {
        this.listGoods = listGoods;
    }

    public void setTabs(List<BoxTabBean> tabs) {
        this.tabs = tabs;
    }

    public void setUserSkin(String userSkin) {
        this.userSkin = userSkin;
    }

    /**
     * The lists are null until assigned, so callers iterating them must check for null first.
     */
    public String userSkin;
    public List<XxsBanners> banners;
    public List<BoxListBean> listGoods;
    public List<BoxTabBean> tabs;

    /**
     * Inner class, so a tab can only be constructed through an enclosing BoxStoreBean instance.
     */
    public class BoxTabBean implements Serializable {
        public static final long serialVersionUID = 202006050954L;

        public String getCode() {
            return code;
        }

        public String getMatchSkin() {
            return matchSkin;
        }

        public String getName() {
            return name;
        }

        public int getShow() {
            return show;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMatchSkin(String matchSkin) {
            this.matchSkin = matchSkin;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShow(int show) {
            this.show = show;
        }

        /**
         * code : ALL
         * matchSkin :
         * name : 全部
         * show : 0
         */
        public String code;
        public String matchSkin;
        public String name;
        /**
         * Primitive int, so an absent value and an explicit 0 look the same.
         */
        public int show;
    }
}
