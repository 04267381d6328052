/*
 * Carries one entry of a goods listing as plain serializable fields with matching getters and
 * setters: an image, titles, a price, tip text and colour, a skin, a link and a numeric project
 * id. No method checks or transforms any value.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

/**
 * @description 小新盒子limit列表
 */
public class BoxListBean implements Serializable {
    /**
     * Explicit serial version keeps stored instances readable only as long as it stays unchanged.
     */
    public static final long serialVersionUID = 202006041353L;

    public String getImg() {
        return img;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    /**
     * Price is held as text, so any numeric comparison needs parsing by the caller.
     */
    public String getPrice() {
        return price;
    }

    /**
     * Primitive long, so a missing value reads as 0 rather than null.
     */
    public long getProjectId() {
        return projectId;
    }

    public String getSkin() {
        return skin;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTip() {
        return tip;
    }

    /**
     * Colour is stored as a string exactly as received; nothing here validates its format.
     */
    public String getTipColor() {
        return tipColor;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTipColor(String tipColor) {
        this.tipColor = tipColor;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String img;
    public String mainTitle;
    public String price;
    public long projectId;
    public String skin;
    public String subTitle;
    public String tip;
    public String tipColor;
    public String tipTitle;
    public String url;
}
