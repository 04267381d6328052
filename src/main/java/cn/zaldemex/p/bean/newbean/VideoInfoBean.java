/*
 * Carries the details of one video as public serializable fields with plain accessors. The fields
 * cover identifiers, text, cover and play addresses, frame size, duration, an access-key pair and
 * a concern flag. Every setter stores its argument unchanged and every getter returns the field as
 * stored.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * Description: 视频信息
 */
public class VideoInfoBean implements Serializable{

    /**
     * Java serialization finds this field whatever its access modifier. Keeping it at 1 lets
     * instances serialized earlier still be read back after compatible changes to the class.
     */
    public static final long serialVersionUID = 1L;

    public String accessKeyId;
    public String accessKeySecret;
    public String content;
    /**
     * A primitive int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
     */
    public int coverType;
    public String coverUrl;
    public String des;
    /**
     * Kept as text and never parsed here; callers that need a number must convert it themselves
     * and handle null.
     */
    public String duration;
    /**
     * Like width below, a primitive that defaults to 0 when never set.
     */
    public int height;
    public String mid;
    public String playUrl;
    public String title;
    public String vid;
    public int width;
    /**
     * Boxed, unlike the other int fields, so null can mean unset; unboxing it into an int when
     * null throws NullPointerException.
     */
    public Integer isConcern;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getContent() {
        return content;
    }

    public int getCoverType() {
        return coverType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDes() {
        return des;
    }

    public String getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public Integer getIsConcern() {
        return isConcern;
    }

    public String getMid() {
        return mid;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVid() {
        return vid;
    }

    public int getWidth() {
        return width;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIsConcern(Integer isConcern) {
        this.isConcern = isConcern;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
