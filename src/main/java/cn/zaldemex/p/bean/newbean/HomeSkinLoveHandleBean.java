/*
 * Describes two side-by-side goods slots, marked by the suffixes 1 and 2. Each slot has an int id,
 * a mid string, nullable skin type and ad ids, an image, a title and an int position. Accessors
 * pass values through unchanged, and toString renders most fields of both slots.
 */
package cn.zaldemex.p.bean.newbean;

public class HomeSkinLoveHandleBean {

    /**
     * id and typePosition fields are primitive and read 0 when unset, while skinTypeId and adId
     * are Integer and read null, so only the Integer fields can show that a value is absent.
     */
    private int id1;
    private int id2;

    private String mid1;
    private String mid2;

    /**
     * Unboxing these to int while the field is null, for example int t = getSkinTypeId1(), throws
     * NullPointerException, so check for null first.
     */
    private Integer skinTypeId1;
    private Integer skinTypeId2;

    private Integer adId1;
    private Integer adId2;

    private String goodsImg1;
    private String goodsTitle1;
    private int typePosition1;

    private String goodsImg2;
    private String goodsTitle2;
    private int typePosition2;

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    public int getId2() {
        return id2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    public String getMid1() {
        return mid1;
    }

    public void setMid1(String mid1) {
        this.mid1 = mid1;
    }

    public String getMid2() {
        return mid2;
    }

    public void setMid2(String mid2) {
        this.mid2 = mid2;
    }

    public Integer getSkinTypeId1() {
        return skinTypeId1;
    }

    public void setSkinTypeId1(Integer skinTypeId1) {
        this.skinTypeId1 = skinTypeId1;
    }

    public Integer getSkinTypeId2() {
        return skinTypeId2;
    }

    public void setSkinTypeId2(Integer skinTypeId2) {
        this.skinTypeId2 = skinTypeId2;
    }

    public Integer getAdId1() {
        return adId1;
    }

    public void setAdId1(Integer adId1) {
        this.adId1 = adId1;
    }

    public Integer getAdId2() {
        return adId2;
    }

    public void setAdId2(Integer adId2) {
        this.adId2 = adId2;
    }

    public String getGoodsImg1() {
        return goodsImg1;
    }

    public void setGoodsImg1(String goodsImg1) {
        this.goodsImg1 = goodsImg1;
    }

    public String getGoodsTitle1() {
        return goodsTitle1;
    }

    public void setGoodsTitle1(String goodsTitle1) {
        this.goodsTitle1 = goodsTitle1;
    }

    public int getTypePosition1() {
        return typePosition1;
    }

    public void setTypePosition1(int typePosition1) {
        this.typePosition1 = typePosition1;
    }

    public String getGoodsImg2() {
        return goodsImg2;
    }

    public void setGoodsImg2(String goodsImg2) {
        this.goodsImg2 = goodsImg2;
    }

    public String getGoodsTitle2() {
        return goodsTitle2;
    }

    public void setGoodsTitle2(String goodsTitle2) {
        this.goodsTitle2 = goodsTitle2;
    }

    public int getTypePosition2() {
        return typePosition2;
    }

    public void setTypePosition2(int typePosition2) {
        this.typePosition2 = typePosition2;
    }

    /**
     * Prints the ad id, goods image, title and position for both slots, then both skin type ids.
     * id1, id2, mid1 and mid2 are left out, so instances that differ only in those fields print
     * alike. A fresh instance gives adId1=null, goodsImg1='null', typePosition1=0 and so on, with
     * null Strings shown as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "HomeSkinLoveHandleBean{" +
                "adId1=" + adId1 +
                ", adId2=" + adId2 +
                ", goodsImg1='" + goodsImg1 + '\'' +
                ", goodsTitle1='" + goodsTitle1 + '\'' +
                ", typePosition1=" + typePosition1 +
                ", goodsImg2='" + goodsImg2 + '\'' +
                ", goodsTitle2='" + goodsTitle2 + '\'' +
                ", typePosition2=" + typePosition2 +
                ", skinTypeId1=" + skinTypeId1 +
                ", skinTypeId2=" + skinTypeId2 +
                '}';
    }
}
