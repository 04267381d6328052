/*
 * Pairs an image string with a findid string; the accessors read and write the fields directly,
 * and the class does not implement Serializable.
 */
package cn.zaldemex.p.bean;

public class HomeImage {
    private String image;
    private String findid;

    public String getFindid() {
        return findid;
    }

    public void setFindid(String findid) {
        this.findid = findid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
