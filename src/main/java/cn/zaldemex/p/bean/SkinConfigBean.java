/*
 * Holds one skin banner string and a list of banner strings; the list reference is stored and
 * returned as given, not copied.
 */
package cn.zaldemex.p.bean;

import java.util.List;

import java.io.Serializable;

public class SkinConfigBean implements Serializable {
    private String skinBanner;//肤质页顶部图
    private List<String> banner;

    public String getSkinBanner() {
        return skinBanner;
    }

    public void setSkinBanner(String skinBanner) {
        this.skinBanner = skinBanner;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }
}
