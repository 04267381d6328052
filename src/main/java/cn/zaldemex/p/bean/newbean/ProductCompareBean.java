/*
 * Holds one comparison entry's ad id, id, showtimes, mids, mid, image source and title, all stored
 * and returned unchanged. Only adId is numeric.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ProductCompareBean implements Serializable {
    /**
     * adId is an Integer, so it can be null, and auto-unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer adId;
    private String id;
    private String showtimes;
    /**
     * mids and mid are independent strings here, and setting one never updates the other.
     */
    private String mids;
    private String mid;
    private String imageSrc;
    private String title;

    public Integer getAdId() {
        return adId;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowtimes() {
        return showtimes;
    }

    public void setShowtimes(String showtimes) {
        this.showtimes = showtimes;
    }

    public String getMids() {
        return mids;
    }

    public void setMids(String mids) {
        this.mids = mids;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
