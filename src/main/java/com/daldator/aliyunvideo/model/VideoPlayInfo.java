/*
 * Models a playback-info result: a request id, one VideoBase describing the video, and a list of
 * PlayInfo entries that each describe one playable stream. All three classes are plain
 * Serializable holders with public fields and matching getters and setters, and they do no checks
 * or conversions. VideoBase and PlayInfo are non-static inner classes, so every instance is tied
 * to an enclosing VideoPlayInfo. Creating one directly needs outer.new PlayInfo(), and serializing
 * one also writes its enclosing object.
 */
package com.daldator.aliyunvideo.model;

import java.io.Serializable;
import java.util.List;

public class VideoPlayInfo implements Serializable {
    /**
     * Null until set. The getter hands back this same list, not a copy, so edits made through it
     * change this object.
     */
    public List<PlayInfo> playInfoList;
    public VideoBase videoBase;
    public String requestId;

    public List<PlayInfo> getPlayInfoList() {
        return playInfoList;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns null until setVideoBase is called; nothing here creates a VideoBase on its own.
     */
    public VideoBase getVideoBase() {
        return videoBase;
    }

    public void setPlayInfoList(List<PlayInfo> playInfoList) {
        this.playInfoList = playInfoList;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setVideoBase(VideoBase videoBase) {
        this.videoBase = videoBase;
    }

    /**
     * A single summary of the video. Its duration is a float, while PlayInfo keeps sizes and
     * dimensions as longs.
     */
    public class VideoBase implements Serializable {
        public String coverUrl;
        public float duration;
        public String mediaType;
        public String status;
        public String title;
        public String videoId;
        public String description;
        public String ownerId;

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getDescription() {
            return description;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public float getDuration() {
            return duration;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }
    }

    /**
     * One entry per stream. Size, width, height and encrypt are longs, but bitrate and fps are
     * kept as strings, so callers must parse those before doing arithmetic on them.
     */
    public class PlayInfo implements Serializable {
        public String bitrate;
        public String creationTime;
        public String fps;
        /**
         * decryptKey, keyId and drm are only stored and returned here; no decryption or key
         * handling happens in these classes.
         */
        public String decryptKey;
        public String definition;
        /**
         * Each stream carries its own float duration, separate from VideoBase.duration, and
         * nothing here keeps the two in step.
         */
        public float duration;
        public String format;
        /**
         * Held as a long; these classes give its values no meaning.
         */
        public long encrypt;
        public long height;
        public long size;
        public String status;
        public String keyId;
        /**
         * playUrl and playDomain are separate strings, and no code here joins them or checks
         * either one.
         */
        public String playUrl;
        public String playDomain;
        public String drm;
        public String streamType;
        public long width;

        public void setEncrypt(long encrypt) {
            this.encrypt = encrypt;
        }

        public void setHeight(long height) {
            this.height = height;
        }

        public String getDefinition() {
            return definition;
        }

        public void setWidth(long width) {
            this.width = width;
        }

        public long getEncrypt() {
            return encrypt;
        }

        public String getFps() {
            return fps;
        }

        public String getDecryptKey() {
            return decryptKey;
        }

        public String getKeyId() {
            return keyId;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getPlayDomain() {
            return playDomain;
        }

        public String getDrm() {
            return drm;
        }

        public String getBitrate() {
            return bitrate;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public float getDuration() {
            return duration;
        }

        public String getFormat() {
            return format;
        }

        public long getHeight() {
            return height;
        }

        public long getSize() {
            return size;
        }

        public String getStatus() {
            return status;
        }

        public String getStreamType() {
            return streamType;
        }

        public long getWidth() {
            return width;
        }

        public void setBitrate(String bitrate) {
            this.bitrate = bitrate;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        public void setFps(String fps) {
            this.fps = fps;
        }

        public void setDecryptKey(String decryptKey) {
            this.decryptKey = decryptKey;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public void setPlayDomain(String playDomain) {
            this.playDomain = playDomain;
        }

        public void setDrm(String drm) {
            this.drm = drm;
        }

        public void setStreamType(String streamType) {
            this.streamType = streamType;
        }
    }
}
