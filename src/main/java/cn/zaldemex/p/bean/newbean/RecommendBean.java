/*
 * Holds one recommendation entry: an int id, type, title, image, mid, url, an int likeNum, a user
 * name and a head image url. All are set and read through plain accessors.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class RecommendBean implements Serializable {
    /**
     * id is numeric while mid is a String, so the two cannot be swapped without converting one of
     * them.
     */
    private int id;
    /**
     * type is free text rather than an enum, so any string that is set is kept.
     */
    private String type;
    private String title;
    private String image;
    private String mid;
    private String url;
    /**
     * Reads 0 on a new instance, and setting it replaces the count rather than adding to it.
     */
    private int likeNum;
    private String userName;
    private String headimgurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
