/*
 * Collects the values a comment share needs: grade, comment text and id, a product id held as a
 * CharSequence, a long systime, goodsTitle and goodsTitleEn, a product url and an image url. grade
 * and commentId are stored as strings, and overloaded setters accept a float or an int and convert
 * it with String.valueOf.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ShareCommentBean implements Serializable {
    private String grade;
    private String commentContent;
    private String commentId;
    /**
     * Typed as CharSequence, so it may hold a mutable builder, and changing that builder later
     * also changes what this bean returns.
     */
    private CharSequence shareProductId;
    private long systime;
    private String goodsTitle;
    private String shareProductUrl;
    private String imageUrl;
    private String goodsTitleEn;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * String.valueOf on a float gives "4.5" for 4.5f and "5.0" for 5f, so a whole-number grade is
     * stored with a ".0" suffix.
     */
    public void setGrade(float grade) {
        this.grade = String.valueOf(grade);
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * String.valueOf turns 123 into "123", so both overloads store the same text for the same
     * number.
     */
    public void setCommentId(int commentId) {
        this.commentId = String.valueOf(commentId);
    }

    public CharSequence getShareProductId() {
        return shareProductId;
    }

    public void setShareProductId(CharSequence shareProductId) {
        this.shareProductId = shareProductId;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getShareProductUrl() {
        return shareProductUrl;
    }

    public void setShareProductUrl(String shareProductUrl) {
        this.shareProductUrl = shareProductUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGoodsTitleEn() {
        return goodsTitleEn;
    }

    public void setGoodsTitleEn(String goodsTitleEn) {
        this.goodsTitleEn = goodsTitleEn;
    }
}
