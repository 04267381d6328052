package cn.zaldemex.p.bean;

import java.util.List;

import java.io.Serializable;

public class SkinConfigBean implements Serializable {
    private List<XxsBanners> skinBanner;
    private List<String> banner;

    public List<XxsBanners> getSkinBanner() {
        return skinBanner;
    }

    public void setSkinBanner(List<XxsBanners> skinBanner) {
        this.skinBanner = skinBanner;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }
}
