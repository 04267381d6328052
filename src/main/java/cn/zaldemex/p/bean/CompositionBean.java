/*
 * Serializable holder for one composition row: the string mid, the ints id and srcId, the flags
 * empty and footer, and the strings safety and title.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class CompositionBean implements Serializable {
    private String mid;
    private int id;
    private int srcId;
    /**
     * isEmpty returns this stored flag and does not test the other fields, so a bean with a title
     * still reports empty if the flag was set.
     */
    private boolean empty;
    /**
     * footer is likewise a plain flag and is false until set.
     */
    private boolean footer;
    private String safety;
    private String title;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSrcId() {
        return srcId;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }

    public String getSafety() {
        return safety;
    }

    public void setSafety(String safety) {
        this.safety = safety;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
