/*
 * Serializable record of a title, an int score, a createTime string and a uiType marker, each
 * behind plain accessors.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

/**
 * 一条积分记录；uiType 1 为列表底部的提示行（不来自服务器）。
 */
public class IntegralRecordBean implements Serializable {
    private String title;
    private int score;
    /**
     * createTime is kept as text and never parsed here.
     */
    private String createTime;
    /**
     * uiType reads 0 until set, so a record that never had it set counts as an ordinary row, not
     * the footer.
     */
    private int uiType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
