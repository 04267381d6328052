/*
 * Holds userProjectId, img and popup behind getters and setters. The fields are also public, so
 * callers can read and write them directly, bypassing the accessors.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class WenjuanWindowBean implements Serializable {

    private static final long serialVersionUID = 201910171802L;

    /**
     * Kept as a String, unlike the long userProjectId in OrderBean, so moving a value between the
     * two requires parsing or formatting.
     */
    public String userProjectId;
    public String img;
    public int popup;

    public String getUserProjectId() {
        return userProjectId;
    }

    public void setUserProjectId(String userProjectId) {
        this.userProjectId = userProjectId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getPopup() {
        return popup;
    }

    public void setPopup(int popup) {
        this.popup = popup;
    }
}
