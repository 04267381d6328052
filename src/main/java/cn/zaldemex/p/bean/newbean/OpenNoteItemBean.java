/*
 * Holds one note item: an int id, title and content text, a nullable type code and a long
 * createTime. Each value passes through plain accessors with no checks.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class OpenNoteItemBean implements Serializable {
    private int id;
    private String title;
    private String content;
    /**
     * Being an Integer, type stays null until set, and unboxing it to int in that state throws
     * NullPointerException, so check for null or compare with equals.
     */
    private Integer type;
    private long createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
    /**
     * 1 为开瓶笔记
     */

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
