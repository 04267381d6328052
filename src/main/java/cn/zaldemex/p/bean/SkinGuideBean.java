/*
 * Holds four independent strings, category, tags, title and content, through plain accessors. Tags
 * is one String, not a list, and this class does no splitting of it.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class SkinGuideBean implements Serializable {
    private String category;
    private String tags;
    private String title;
    private String content;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
