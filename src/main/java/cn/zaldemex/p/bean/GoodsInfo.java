/*
 * Plain data holder for one product's detail: safety check entries, effect reviews, category name,
 * text and id, the goods record, its composition list and suit data. Each field has a getter and a
 * setter and no other logic.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.SuitBean;

import java.util.List;

public class GoodsInfo {
    //成份检测数据
    private List<SafetyBean> safety;
    //功效点评数据
    private List<Effect> effect;
    private String cpsTypeDesc;
    // 分类
    private String categoryCateName;
    // 子分类
    private String appCategoryCateText;
    // 分类id
    private Integer categoryCateId;
    // 商品部分
    private GoodsBean goods;
    // 成份部分
    private List<CompositionBean> composition;
    // 套装部分
    private SuitBean suit;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<SafetyBean> getSafety() {
        return safety;
    }

    /**
     * Stores the reference passed in, null included; no copy is made.
     */
    public void setSafety(List<SafetyBean> safety) {
        this.safety = safety;
    }

    public List<Effect> getEffect() {
        return effect;
    }

    public void setEffect(List<Effect> effect) {
        this.effect = effect;
    }

    public String getCpsTypeDesc() {
        return cpsTypeDesc;
    }

    public void setCpsTypeDesc(String cpsTypeDesc) {
        this.cpsTypeDesc = cpsTypeDesc;
    }

    public String getCategoryCateName() {
        return categoryCateName;
    }

    public void setCategoryCateName(String categoryCateName) {
        this.categoryCateName = categoryCateName;
    }

    public String getAppCategoryCateText() {
        return appCategoryCateText;
    }

    public void setAppCategoryCateText(String appCategoryCateText) {
        this.appCategoryCateText = appCategoryCateText;
    }

    /**
     * Boxed Integer, so it is null when never set; unboxing it to int without a check throws
     * NullPointerException.
     */
    public Integer getCategoryCateId() {
        return categoryCateId;
    }

    public void setCategoryCateId(Integer categoryCateId) {
        this.categoryCateId = categoryCateId;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public List<CompositionBean> getComposition() {
        return composition;
    }

    public void setComposition(List<CompositionBean> composition) {
        this.composition = composition;
    }

    /**
     * Null unless setSuit was called with a value.
     */
    public SuitBean getSuit() {
        return suit;
    }

    public void setSuit(SuitBean suit) {
        this.suit = suit;
    }


}
