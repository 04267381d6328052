/*
 * A plain mutable payload posted through RxBus, with a no-argument constructor and a getter and
 * setter per field. Every field starts as null or 0, and only the fields the sender sets are
 * filled.
 */
package cn.zaldemex.p.http.rx;

/**
 * RxBus 事件内容：产品更新时带产品信息，加入护肤方案时带产品 id
 */
public class RxBusBaseMessage {

    private String mid;
    private String title;
    private String gradeStart;
    private String imagesrc;
    private String skinPlanGoodsId;
    /** 想用切换事件（64）里是切换的产品 id */
    private int code;

    public RxBusBaseMessage() {
    }

    /**
     * This code is separate from the int passed to RxBus.post; RxBus filters only on that
     * argument, so setting this field does not change which subscribers receive the message.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGradeStart() {
        return gradeStart;
    }

    public void setGradeStart(String gradeStart) {
        this.gradeStart = gradeStart;
    }

    public String getImagesrc() {
        return imagesrc;
    }

    public void setImagesrc(String imagesrc) {
        this.imagesrc = imagesrc;
    }

    public String getSkinPlanGoodsId() {
        return skinPlanGoodsId;
    }

    public void setSkinPlanGoodsId(String skinPlanGoodsId) {
        this.skinPlanGoodsId = skinPlanGoodsId;
    }
}
