/*
 * Holds five display strings for one entry: image path, display name, alias, description and an ad
 * link address. Each is a plain field with a getter and setter, null until set, and nothing here
 * checks or formats the values.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class BandDescribeBean implements Serializable {
    private String imgPath;
    private String displayName;
    private String adUrl;
    private String description;
    /**
     * aliasName is independent of displayName; neither falls back to the other when null.
     */
    private String aliasName;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
