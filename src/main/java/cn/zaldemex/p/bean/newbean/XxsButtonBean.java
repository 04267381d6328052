/*
 * Describes a button with a button image, title, plain image and a nested ParamBean. ParamBean
 * holds type, id, mid and url, all kept as Strings.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class XxsButtonBean implements Serializable {
    private String button_image;
    private String title;
    /**
     * Null unless setParam was called, so callers must check it before reading getParam().getUrl()
     * or the other values.
     */
    private ParamBean param;
    private String image;

    /**
     * Every value here is a String, including id, so numeric identifiers are kept as text and
     * compared with equals rather than ==.
     */
    public static class ParamBean implements Serializable {
        private String type;
        private String id;
        private String mid;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getButton_image() {
        return button_image;
    }

    public void setButton_image(String button_image) {
        this.button_image = button_image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
