/*
 * Serializable holder of three values, box and imageSrc as strings and level as an int, each
 * behind a plain getter and setter.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class BoxWindowBean implements Serializable {
    private String box;
    private String imageSrc;
    /**
     * level reads 0 until set.
     */
    private int level;

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
