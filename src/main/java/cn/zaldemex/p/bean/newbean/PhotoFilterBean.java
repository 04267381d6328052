/*
 * Stores one filter list entry's icon resource id, display name and selection flag, set and read
 * without checks.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * 滤镜列表的一项：图标、名字、是否选中。
 */
public class PhotoFilterBean implements Serializable {
    private int imageId;
    private String name;
    /**
     * A new instance starts unchosen, and setting one entry's choose flag has no effect on any
     * other entry.
     */
    private boolean choose;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
