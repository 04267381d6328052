/*
 * Carries a single comment entry as public fields with a getter and setter each. It implements
 * Serializable without declaring a serialVersionUID, so the runtime derives one from the class
 * structure, and editing members changes it and breaks reads of older serialized data.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AllCommentBean implements Serializable {
    public String mid;
    public String goodsAlisa;
    public String imageUrl;
    public String title;

    public String goodsSpecs;
    public String fromType;
    /**
     * Boxed Integer, so it can be null; unboxing it into an int when unset throws
     * NullPointerException.
     */
    public Integer grade;
    /**
     * Primitive long that reads 0 until assigned.
     */
    public long systime;
    public int id;
    //是否上滑了
    public boolean isSlip = true;

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getGoodsSpecs() {
        return goodsSpecs;
    }

    public void setGoodsSpecs(String goodsSpecs) {
        this.goodsSpecs = goodsSpecs;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getGoodsAlisa() {
        return goodsAlisa;
    }

    public void setGoodsAlisa(String goodsAlisa) {
        this.goodsAlisa = goodsAlisa;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * This accessor pair follows the boolean bean pattern, exposing the property as slip; it
     * starts true because of the field initializer.
     */
    public boolean isSlip() {
        return isSlip;
    }

    public void setSlip(boolean slip) {
        isSlip = slip;
    }
}
