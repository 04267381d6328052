/*
 * Describes one banner with an int id, title, image, redirect URL, type, an optional Integer adId
 * and a nested ParamBeanX. ParamBeanX repeats the names id, type and title as independent strings,
 * so one banner can carry two type values and two ids of different kinds.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class XxsBanners implements Serializable {
    private int id;
    private String title;
    private String image;
    private String redirectUrl;
    private String type;
    /**
     * Boxed so it can be null, unlike id, which reads 0 when unset.
     */
    private Integer adId;
    /**
     * Null until setParam is called; callers must check it before reading nested fields.
     */
    private ParamBeanX param;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public ParamBeanX getParam() {
        return param;
    }

    public void setParam(ParamBeanX param) {
        this.param = param;
    }

    public static class ParamBeanX implements Serializable {
        /**
         * A String, while the outer id is an int; nothing converts between them.
         */
        private String id;
        private String type;
        private String mid;
        /**
         * Held separately from mid; no parsing or splitting happens here.
         */
        private String mids;
        private String url;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
