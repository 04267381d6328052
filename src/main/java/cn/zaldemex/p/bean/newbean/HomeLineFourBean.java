/*
 * A flat, mutable record with one int id and ten String fields, used for three of the list
 * sections in HomeInfoBean; it has no logic beyond its getters and setters.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class HomeLineFourBean implements Serializable {
    private int id;
    private String mid;
    /**
     * mids is a separate string beside mid; nothing here splits it or keeps it in step with mid.
     */
    private String mids;
    private String title;
    private String searchTitle;
    private String type;
    private String url;
    /**
     * img and image are independent fields: neither getter falls back to the other, so one can be
     * null while the other is set.
     */
    private String img;
    private String image;
    /**
     * openClose and status are Strings rather than booleans or enums, so any value the response
     * carries is stored unchecked.
     */
    private String openClose;
    private String status;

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

    public String getMids() {
        return mids;
    }

    public void setMids(String mids) {
        this.mids = mids;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOpenClose() {
        return openClose;
    }

    public void setOpenClose(String openClose) {
        this.openClose = openClose;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
