/*
 * Holds an image string, content text and a total kept as text, each stored and returned
 * unchanged.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class OriginalDataBean implements Serializable {
    private String image;
    private String content;
    /**
     * total is a String, so arithmetic needs Integer.parseInt first, which throws
     * NumberFormatException on non-numeric text such as an empty value.
     */
    private String total;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
