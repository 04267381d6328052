/*
 * Holds a set of text attributes, all Strings, with accessors that pass values through unchanged.
 * It is serializable, with a fixed version id. A field that is never set reads as null.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class XiaoConfigBean implements Serializable{

    /**
     * The fixed id keeps older serialized copies readable after compatible edits.
     */
    public static final long serialVersionUID = 1L;

    public String activeIngredients;
    /**
     * description and descp are separate fields with separate accessors. Setting one leaves the
     * other untouched, so readers must pick the field that the producing code actually fills.
     */
    public String description;
    public String mainIngredients;
    public String sdaPrecautions;
    public String sdaUsageRange;
    public String sdaUsage;
    public String tag;
    /**
     * Stored as plain text; no check is made that it forms a usable address.
     */
    public String tagImageSrc;
    public String descp;
    /**
     * Like every field here, null until set, and the getter returns it without substituting a
     * default.
     */
    public String usageMethod;

    public String getActiveIngredients() {
        return activeIngredients;
    }

    public String getDescp() {
        return descp;
    }

    public String getDescription() {
        return description;
    }

    public String getMainIngredients() {
        return mainIngredients;
    }

    public String getSdaPrecautions() {
        return sdaPrecautions;
    }

    public String getSdaUsage() {
        return sdaUsage;
    }

    public String getSdaUsageRange() {
        return sdaUsageRange;
    }

    public String getTag() {
        return tag;
    }

    public String getTagImageSrc() {
        return tagImageSrc;
    }

    public String getUsageMethod() {
        return usageMethod;
    }

    public void setActiveIngredients(String activeIngredients) {
        this.activeIngredients = activeIngredients;
    }

    public void setDescp(String descp) {
        this.descp = descp;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMainIngredients(String mainIngredients) {
        this.mainIngredients = mainIngredients;
    }

    public void setSdaPrecautions(String sdaPrecautions) {
        this.sdaPrecautions = sdaPrecautions;
    }

    public void setSdaUsage(String sdaUsage) {
        this.sdaUsage = sdaUsage;
    }

    public void setSdaUsageRange(String sdaUsageRange) {
        this.sdaUsageRange = sdaUsageRange;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagImageSrc(String tagImageSrc) {
        this.tagImageSrc = tagImageSrc;
    }

    public void setUsageMethod(String usageMethod) {
        this.usageMethod = usageMethod;
    }
}
