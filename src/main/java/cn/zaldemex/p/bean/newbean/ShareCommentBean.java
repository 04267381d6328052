package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ShareCommentBean implements Serializable {
    private String grade;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
    private String commentContent;

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
    private CharSequence shareProductId;

    public CharSequence getShareProductId() {
        return shareProductId;
    }

    public void setShareProductId(CharSequence shareProductId) {
        this.shareProductId = shareProductId;
    }
    private long systime;

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    private String goodsTitle;
    private String shareProductUrl;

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
}
