/*
 * Holds share content: a title, description, image source, url and an ambush string, each stored
 * and returned unchanged.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ShareInfoBean implements Serializable {
    /**
     * All five fields are null on a new instance and nothing here checks them, so a caller
     * building a share must set each one it needs.
     */
    private String title;
    private String description;
    private String imageSrc;
    private String url;
    private String ambush;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAmbush() {
        return ambush;
    }

    public void setAmbush(String ambush) {
        this.ambush = ambush;
    }
}
