/*
 * Holds one search box suggestion: a nullable Long id, a tag name, the text to show, a long
 * project id and a list of mid strings.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 搜索框联动的实体bean
 */
public class SearchBoxHintBean implements Serializable {
    public static final long serialVersionUID = 202004271825L;

    /**
     * id is boxed and may be null, while projectId is a primitive long that defaults to 0.
     */
    public Long getId() {
        return id;
    }

    public List<String> getMidLists() {
        return midLists;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getShowContent() {
        return showContent;
    }

    public String getTagName() {
        return tagName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMidLists(List<String> midLists) {
        this.midLists = midLists;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Long id;
    public String tagName;
    public String showContent;
    public long projectId;
    /**
     * Null until set; elements are plain strings.
     */
    public List<String> midLists;
}
