/*
 * Holds one tag: an int tagId, tagName, type, value and lock as Strings, and a focus flag.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class TagListBean implements Serializable {
    private int tagId;
    private String tagName;
    /**
     * type, value and lock are Strings, not enums or booleans, so checks against them compare
     * text, using equals rather than ==.
     */
    private String type;
    private String value;
    private String lock;
    /**
     * Primitive boolean, so a new TagListBean starts with focus false.
     */
    private boolean focus;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }
}
