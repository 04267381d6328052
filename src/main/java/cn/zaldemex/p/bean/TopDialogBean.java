/*
 * Pairs a title with a nullable Integer drawableId, set either through the two-argument
 * constructor or the setters.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class TopDialogBean implements Serializable {
    private String title;
    /**
     * Boxed, so it may be null; unboxing it to an int without a check would throw.
     */
    private Integer drawableId;

    public TopDialogBean() {
    }

    public TopDialogBean(String title, Integer drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(Integer drawableId) {
        this.drawableId = drawableId;
    }
}
