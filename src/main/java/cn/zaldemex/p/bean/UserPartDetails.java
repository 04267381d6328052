/*
 * Describes one user part entry: ids, title, image source, like and comment counts, and a nested
 * UserBaseInfoBean holding only a nickname. Counts read 0 when unset; the nested object reads
 * null.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class UserPartDetails implements Serializable {
    private int id;
    /**
     * A String, unlike the int id; the two are separate and neither is derived from the other.
     */
    private String mid;
    private String title;
    private String imgSrc;
    /**
     * Plain int with no lower bound check; a negative value is stored as given.
     */
    private int likeNum;
    private int commentNum;
    /**
     * Null until setUserBaseInfo is called, so reading the nickname needs a null check on this
     * first.
     */
    private UserBaseInfoBean userBaseInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public UserBaseInfoBean getUserBaseInfo() {
        return userBaseInfo;
    }

    public void setUserBaseInfo(UserBaseInfoBean userBaseInfo) {
        this.userBaseInfo = userBaseInfo;
    }

    public static class UserBaseInfoBean implements Serializable {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
