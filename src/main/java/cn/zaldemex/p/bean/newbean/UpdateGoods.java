/*
 * Holds one item as seven Strings: type, id, image, title, alias, content and tname.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class UpdateGoods implements Serializable {
    /**
     * Every field, including id, is a String, so comparing id with an int-typed id from another
     * bean needs String.valueOf or Integer.parseInt first. Using == on two Strings compares
     * references, not text, and no getter trims or defaults, so null stays null.
     */
    private String type;
    private String id;
    private String image;
    private String title;
    private String alias;
    private String content;
    private String tname;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
}
