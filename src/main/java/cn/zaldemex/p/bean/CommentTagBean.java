/*
 * Holds a comment filter summary: a total count and three boolean flags, each exposed through an
 * is-getter and a setter.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

/**
 * @description 素材小组的评侦筛选
 */
public class CommentTagBean implements Serializable {
    public static final long serialVersionUID = 202007241159L;

    public int getTotal() {
        return total;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isImage() {
        return isImage;
    }

    public boolean isKol() {
        return isKol;
    }

    /**
     * The is prefix stays on the fields, matching the sample keys above, while isGroup and
     * setGroup describe a bean property named group.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public void setKol(boolean kol) {
        isKol = kol;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * total : 4
     * isImage : true
     * isGroup : true
     * isKol : false
     */
    public int total;
    public boolean isImage;
    public boolean isGroup;
    public boolean isKol;

}
