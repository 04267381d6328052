/*
 * Holds one video's playback authorization: an access key pair, a play-auth string, the video id
 * and title, a cover URL and the pixel size. The fields are public, so the getters and setters are
 * not the only way to read or change them.
 */
package com.daldator.aliyunvideo.model;

import java.io.Serializable;

public class VideoPlayAuthInfo implements Serializable {
    public String accessKeyId;
    /**
     * As an ordinary field of a Serializable class, the secret is written out with the rest of the
     * object whenever an instance is serialized.
     */
    public String accessKeySecret;
    public int height;
    public int width;
    public String coverUrl;
    public String playAuth;
    public String videoTitle;
    public String vid;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public String getVid() {
        return vid;
    }

    public String getVideoTitle() {
        return videoTitle;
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

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
