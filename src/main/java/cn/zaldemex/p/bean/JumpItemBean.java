/*
 * Holds an image URL and an ImageBean filled through Gson's @SerializedName keys; it has getters
 * but no setters, so callers can read these fields but not assign them.
 */
package cn.zaldemex.p.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JumpItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("image_url")
    private String image_url;
    @SerializedName("image")
    private ImageBean image;

    public String getImage_url() {
        return image_url;
    }

    public ImageBean getImage() {
        return image;
    }
}
