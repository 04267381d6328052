/*
 * Holds fifteen String attributes with accessors that copy values in and out unchanged, and it is
 * serializable with a fixed version id. No field is derived from another and no setter validates
 * its input, so related values such as the two shelf-life fields or the two dates can disagree.
 * Any such value reads as null until it is set.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class XieConfigBean implements Serializable{

    public static final long serialVersionUID = 1L;

    public String sdaUsageRange;
    public String approval;
    public String description;
    public String saveMethod;
    /**
     * Despite the plural "Infos" name, this and the other Infos fields are a single String; any
     * list structure lives inside the text itself.
     */
    public String sdaUseInfos;
    /**
     * XieSpecialConfigBean has a field with this same name but of type EntityTag. Moving a value
     * between the two beans therefore needs a conversion, not a direct assignment.
     */
    public String sdaStandardsRegulationsInfos;
    /**
     * Both approvalDate and validityDate stay as unparsed text. Comparing them as Strings orders
     * them by characters, not by date, unless they are parsed first.
     */
    public String approvalDate;
    public String recordInformation;
    public String modelPack;
    /**
     * This field is independent of sdaShelfLife; updating one does not change the other.
     */
    public String packagingAndShelfLife;
    public String validityDate;
    public String sdaShelfLife;
    public String sdaUsage;
    public String sdaProductionEnterpriseInfos;
    public String sdaPrecautions;

    /**
     * Each getter returns the stored reference as is, so callers must expect null for any value
     * that was never set.
     */
    public String getApproval() {
        return approval;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public String getDescription() {
        return description;
    }

    public String getModelPack() {
        return modelPack;
    }

    public String getPackagingAndShelfLife() {
        return packagingAndShelfLife;
    }

    public String getRecordInformation() {
        return recordInformation;
    }

    public String getSaveMethod() {
        return saveMethod;
    }

    public String getSdaPrecautions() {
        return sdaPrecautions;
    }

    public String getSdaProductionEnterpriseInfos() {
        return sdaProductionEnterpriseInfos;
    }

    public String getSdaShelfLife() {
        return sdaShelfLife;
    }

    public String getSdaStandardsRegulationsInfos() {
        return sdaStandardsRegulationsInfos;
    }

    public String getSdaUsage() {
        return sdaUsage;
    }

    public String getSdaUsageRange() {
        return sdaUsageRange;
    }

    public String getSdaUseInfos() {
        return sdaUseInfos;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModelPack(String modelPack) {
        this.modelPack = modelPack;
    }

    public void setPackagingAndShelfLife(String packagingAndShelfLife) {
        this.packagingAndShelfLife = packagingAndShelfLife;
    }

    public void setRecordInformation(String recordInformation) {
        this.recordInformation = recordInformation;
    }

    public void setSaveMethod(String saveMethod) {
        this.saveMethod = saveMethod;
    }

    public void setSdaPrecautions(String sdaPrecautions) {
        this.sdaPrecautions = sdaPrecautions;
    }

    public void setSdaProductionEnterpriseInfos(String sdaProductionEnterpriseInfos) {
        this.sdaProductionEnterpriseInfos = sdaProductionEnterpriseInfos;
    }

    public void setSdaShelfLife(String sdaShelfLife) {
        this.sdaShelfLife = sdaShelfLife;
    }

    public void setSdaStandardsRegulationsInfos(String sdaStandardsRegulationsInfos) {
        this.sdaStandardsRegulationsInfos = sdaStandardsRegulationsInfos;
    }

    public void setSdaUsage(String sdaUsage) {
        this.sdaUsage = sdaUsage;
    }

    public void setSdaUsageRange(String sdaUsageRange) {
        this.sdaUsageRange = sdaUsageRange;
    }

    public void setSdaUseInfos(String sdaUseInfos) {
        this.sdaUseInfos = sdaUseInfos;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }
}
