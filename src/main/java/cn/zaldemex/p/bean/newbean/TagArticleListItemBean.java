/*
 * Holds one list item: a title, an image source, a string id and mid, an int like count and a
 * comment count.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class TagArticleListItemBean implements Serializable {
    private String title;
    /**
     * likeNum is an int but commentNum is a String, so summing or comparing the two counts needs
     * Integer.parseInt on commentNum. That call throws NumberFormatException on null, empty or
     * non-digit text.
     */
    private int likeNum;
    private String imgSrc;
    private String id;
    private String mid;
    private String commentNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
}
