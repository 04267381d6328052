/*
 * Holds a goods item's detail text, image source, mid, title and the int codes flag and stage as
 * plain public fields with accessors; it is not Serializable.
 */
package cn.zaldemex.p.bean.newbean;

public class ArticleGoodsItemBean {


    public String detail;
    /**
     * flag and stage read 0 until set, and nothing here limits them to particular values or
     * relates one to the other.
     */
    public int flag;
    public String imgSrc;
    public String mid;
    public int stage;
    public String title;

    public String getDetail() {
        return detail;
    }

    public int getFlag() {
        return flag;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getMid() {
        return mid;
    }

    public int getStage() {
        return stage;
    }

    public String getTitle() {
        return title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
