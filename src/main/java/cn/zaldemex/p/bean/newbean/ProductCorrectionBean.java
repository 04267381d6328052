/*
 * Holds one correction report as a serializable set of public fields, with a getter and setter for
 * each field. The class also carries seven fixed labels for the pages a report can come from. No
 * accessor checks or converts anything: each setter stores its argument as given, null included,
 * and each getter returns the stored field. Because the fields are public, callers can also bypass
 * the accessors; both routes read and write the same state.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * Description: 勘误Bean
 */
public class ProductCorrectionBean implements Serializable {
    public String dataEntry;
    public Integer id;
    public String titleCh;
    public String titleEn;
    public String description;
    public String content;
    /**
     * type is a boxed Integer, so an unset value is null rather than 0; assigning it to an int
     * throws NullPointerException.
     */
    public Integer type;

    /**
     * Also boxed, with the same null-versus-0 distinction as type.
     */
    public Integer entityType;

    public String imagesSrc;
    public String allegeDescription;
    public String allegeImagesSrc;

    public String entityId;
    public String entityMid;
    /**
     * 商品图片
     */
    public String goodsImage;
    /**
     * 成分表图片
     */
    public String compositionImage;
    /**
     * 商品条码
     */
    public String barCode;
    /**
     * 联系方式
     */
    public String contactWay;

    /**
     * Boxed like type, so null means never set and 0 is a real value.
     */
    public Integer recheckType;
    /**
     * The accessors for this field are named getComplaint and setComplaint, without the "is".
     * JavaBeans introspection therefore reports the property as "complaint", while field-based
     * mapping sees "isComplaint"; anything that binds by name must use whichever form its tool
     * expects.
     */
    public Boolean isComplaint;

    /**
     * Each constant is a Chinese label for one page, for example PAGE_PRODUCT for the product
     * detail page and PAGE_SCAN_CODE for the barcode scan result page. Nothing in this class reads
     * these labels; they are public constants for other code.
     */
    public static final String PAGE_PRODUCT = "产品详情";
    public static final String PAGE_PRODUCT_LIST = "产品搜索结果页";
    public static final String PAGE_COMPOSITION = "成分详情";
    public static final String PAGE_SCAN_CODE = "条形码扫码结果页";
    public static final String PAGE_SCAN_PRODUCT = "商品图OCR结果页";
    public static final String PAGE_SCAN_INCI = "成分表OCR结果页";
    public static final String PAGE_COMPOSITION_LIST = "全成分表页";

    public String getAllegeDescription() {
        return allegeDescription;
    }

    public String getAllegeImagesSrc() {
        return allegeImagesSrc;
    }

    public String getBarCode() {
        return barCode;
    }

    /**
     * Returns the Boolean itself, which can be null. A bare if (bean.getComplaint()) unboxes it
     * and throws NullPointerException when the flag was never set.
     */
    public Boolean getComplaint() {
        return isComplaint;
    }

    public String getCompositionImage() {
        return compositionImage;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getContent() {
        return content;
    }

    public String getDataEntry() {
        return dataEntry;
    }

    public String getDescription() {
        return description;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityMid() {
        return entityMid;
    }

    public Integer getEntityType() {
        return entityType;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public Integer getId() {
        return id;
    }

    public String getImagesSrc() {
        return imagesSrc;
    }

    public Integer getRecheckType() {
        return recheckType;
    }

    public String getTitleCh() {
        return titleCh;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public Integer getType() {
        return type;
    }

    public void setAllegeDescription(String allegeDescription) {
        this.allegeDescription = allegeDescription;
    }

    public void setAllegeImagesSrc(String allegeImagesSrc) {
        this.allegeImagesSrc = allegeImagesSrc;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * Writes the field isComplaint; the parameter name lacks the "is" prefix, matching the getter.
     */
    public void setComplaint(Boolean complaint) {
        isComplaint = complaint;
    }

    public void setCompositionImage(String compositionImage) {
        this.compositionImage = compositionImage;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataEntry(String dataEntry) {
        this.dataEntry = dataEntry;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityMid(String entityMid) {
        this.entityMid = entityMid;
    }

    public void setEntityType(Integer entityType) {
        this.entityType = entityType;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImagesSrc(String imagesSrc) {
        this.imagesSrc = imagesSrc;
    }

    public void setRecheckType(Integer recheckType) {
        this.recheckType = recheckType;
    }

    public void setTitleCh(String titleCh) {
        this.titleCh = titleCh;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers and the Boolean are not. For
        // example, id=3 and titleCh="Cream" give "id=3, titleCh='Cream'". A null String prints as
        // 'null', which looks the same as the literal text "null", while a null Integer prints as
        // null with no quotes. Fields appear in the order written here, not the order they are
        // declared.
        return "ProductCorrectionBean{" +
                "dataEntry='" + dataEntry + '\'' +
                ", id=" + id +
                ", titleCh='" + titleCh + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", description='" + description + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", entityType=" + entityType +
                ", imagesSrc='" + imagesSrc + '\'' +
                ", allegeDescription='" + allegeDescription + '\'' +
                ", allegeImagesSrc='" + allegeImagesSrc + '\'' +
                ", goodsImage='" + goodsImage + '\'' +
                ", compositionImage='" + compositionImage + '\'' +
                ", barCode='" + barCode + '\'' +
                ", contactWay='" + contactWay + '\'' +
                ", recheckType=" + recheckType +
                ", isComplaint=" + isComplaint +
                ", entityMid='" + entityMid + '\'' +
                '}';
    }
}
