/*
 * Wraps one list of image path strings.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoOptimizeBean implements Serializable {
    /**
     * Null until set, and the getter hands back the same list, so edits made through it change
     * this bean.
     */
    private ArrayList<String> imageUrl;

    /**
     * 优化（滤镜、裁剪）后的图片路径，顺序与选择时相同
     */

    public ArrayList<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ArrayList<String> imageUrl) {
        this.imageUrl = imageUrl;
    }
}
