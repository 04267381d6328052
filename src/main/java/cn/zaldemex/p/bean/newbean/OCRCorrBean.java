/*
 * Holds a goods name, ingredient ids and names as single strings, and a list of OCRInciReplacebean
 * entries for replacement ingredients, each exposed by a getter and setter.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class OCRCorrBean {

    public String goodsName;
    /**
     * Ids and names are each one String, so any splitting into separate ingredients happens
     * outside this class.
     */
    public String ingredientIds;
    public String ingredientNames;
    public List<OCRInciReplacebean> replaceIngredient;

    public String getGoodsName() {
        return goodsName;
    }

    public String getIngredientIds() {
        return ingredientIds;
    }

    public String getIngredientNames() {
        return ingredientNames;
    }

    public List<OCRInciReplacebean> getReplaceIngredient() {
        return replaceIngredient;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIngredientIds(String ingredientIds) {
        this.ingredientIds = ingredientIds;
    }

    public void setIngredientNames(String ingredientNames) {
        this.ingredientNames = ingredientNames;
    }

    public void setReplaceIngredient(List<OCRInciReplacebean> replaceIngredient) {
        this.replaceIngredient = replaceIngredient;
    }
}
