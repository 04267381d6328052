/*
 * Describes a search banner as an int id, a title and one nested ImageBean value, which holds
 * image and link details in mostly string fields. The accessors only store and return references,
 * so a caller that changes the ImageBean it got from getValue also changes this banner.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class SearchBannerBean implements Serializable {
    private int id;
    private String title;
    /**
     * Null until setValue is called, so callers must check it before reading nested fields.
     */
    private ImageBean value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageBean getValue() {
        return value;
    }

    public void setValue(ImageBean value) {
        this.value = value;
    }

    public static class ImageBean implements Serializable {
        private String img;
        private String url;
        private String type;
        /**
         * An int separate from the outer banner id; nothing here keeps the two in step.
         */
        private int id;
        /**
         * A String rather than a boolean, so this class does not fix which values it may hold.
         */
        private String isAd;
        /**
         * mid and mids are separate strings; nothing here derives one from the other.
         */
        private String mid;
        private String mids;
        private String redirectUrl;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIsAd() {
            return isAd;
        }

        public void setIsAd(String isAd) {
            this.isAd = isAd;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMids() {
            return mids;
        }

        public void setMids(String mids) {
            this.mids = mids;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }
}
