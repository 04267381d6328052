/*
 * Holds one plan entry: id, mid, name, description and like count.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class MySkinPlanListBean implements Serializable {
    private int id;
    /**
     * mid has a getter but no setter, so only something that writes the field directly can set it;
     * otherwise it stays null.
     */
    private String mid;
    private String planName;
    private String description;
    private int likeNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
