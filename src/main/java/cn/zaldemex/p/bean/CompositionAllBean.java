/*
 * Holds a parsed reply as a tree of mutable data holders: an outer envelope with msg, ret and a
 * ResultBean, which holds one GoodsBean, two SuitBean values, and a ShareInfoBean. GoodsBean in
 * turn owns rank, review, effect and safety holders, and several holders carry lists of
 * CompositionNewBean. No type here does more than store, return and print values. Each field is
 * public and has a getter and setter that read and write that same field, so direct access and
 * accessor calls share one state. Nothing is validated, copied or defaulted, so unset references
 * stay null and unset numbers stay 0.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.ShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of the reply. ret, msg and result are stored side by side, and nothing here ties them
 * together, so a caller must check ret and result on its own. getResult() returns null until a
 * result is set; it does not return an empty ResultBean. Unlike the holders nested below
 * ResultBean, this class does not implement Serializable.
 */
public class CompositionAllBean {

    public String msg;
    public ResultBean result;
    /**
     * A primitive int, so a ret that was never set reads 0. Callers cannot tell a missing value
     * from an explicit 0.
     */
    public int ret;

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored ResultBean itself, not a copy. Changes made through the returned object
     * show up in this envelope.
     */
    public ResultBean getResult() {
        return result;
    }

    public int getRet() {
        return ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Groups the goods record, two SuitBean values and share_info. As a static nested class it
     * keeps no reference to an enclosing CompositionAllBean, so it can be built on its own. It
     * does not implement Serializable, but the static holders nested in it also keep no outer
     * reference, so serializing them does not require this class to be serializable.
     */
    public static class ResultBean {

        public GoodsBean goods;
        /**
         * noSuit and suit have the same type and differ only by field name. Swapping them in a
         * caller still compiles, so any mix-up shows only at run time.
         */
        public SuitBean noSuit;
        public SuitBean suit;
        /**
         * The underscore is kept in the accessor names getShare_info and setShare_info. Renaming
         * the field alone would leave the accessors on the old name, and code that reaches the
         * field directly would then disagree with code that uses the accessors.
         */
        public ShareInfoBean share_info;

        public GoodsBean getGoods() {
            return goods;
        }

        public SuitBean getNoSuit() {
            return noSuit;
        }

        public ShareInfoBean getShare_info() {
            return share_info;
        }

        public SuitBean getSuit() {
            return suit;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public void setNoSuit(SuitBean noSuit) {
            this.noSuit = noSuit;
        }

        public void setShare_info(ShareInfoBean share_info) {
            this.share_info = share_info;
        }

        public void setSuit(SuitBean suit) {
            this.suit = suit;
        }

        /**
         * Built by string concatenation, so null members print as the text null. goods prints
         * through GoodsBean's own toString. suit and noSuit print through SuitBean, which declares
         * no toString, so they show as the class name, an at sign and a hex hash. For example,
         * with only goods unset the output starts "ResultBean{goods=null, noSuit=".
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "goods=" + goods +
                    ", noSuit=" + noSuit +
                    ", suit=" + suit +
                    ", share_info=" + share_info +
                    '}';
        }

        /**
         * Flat record for one goods item, with 75 public fields and an accessor pair for each.
         * Most fields are Strings, including price, so callers must parse any numbers themselves
         * and handle null or unexpected text. Lists (effect, safety, mainCompositionList) and
         * nested objects (doyen, goodsRankTop) are null until set, not empty. Implements
         * Serializable, and as a static nested class it needs nothing from ResultBean to do so.
         */
        public static class GoodsBean implements Serializable {

            /**
             * A primitive int, so an id that was never set reads 0. The same holds for every int
             * and long field in this class.
             */
            public int id;
            public String titleCh;
            public String titleEn;
            public String alias;
            /**
             * cpsTypeDesc and cpsType are stored independently. Setting one never updates the
             * other, so a caller that changes one must keep the pair in step.
             */
            public String cpsTypeDesc;
            public String cpsType;
            /**
             * dataType and dataTypeStr are two separate fields with no link in this class.
             * Changing the int does not regenerate the string, and the reverse is also true.
             */
            public int dataType;
            public String dataTypeStr;
            /**
             * categoryId/categoryName and categoryCateId/categoryCateName are separate id and name
             * pairs. Nothing here checks that a name matches its id.
             */
            public int categoryId;
            public String categoryName;
            public int categoryCateId;
            public String categoryCateName;
            public int brandId;
            /**
             * brandImage and brandImageSrc are independent Strings. Neither is derived from or
             * falls back to the other.
             */
            public String brandImage;
            public String brandImageSrc;
            public String brandName;
            public String form;
            /**
             * Stored as an int, not a boolean, so the holder accepts any value. Code that reads it
             * should compare against the specific values it expects.
             */
            public int hidden;
            public String netContent;
            public String modelPack;
            public String applicablePart;
            public String functions;
            /**
             * Held as free text rather than a boolean, so readers must decide how to treat null,
             * empty or unrecognised strings.
             */
            public String isSuitablePregnantLactation;
            public String smell;
            public String flavors;
            public String sourceId;
            public String barCode;
            public String countryCn;
            /**
             * The four image fields (imageLitimgSrc, imageSrc, imageWatermarkSrc, mainPictureUrl)
             * are separate Strings. No accessor here picks one when another is missing.
             */
            public String imageLitimgSrc;
            public String imageSrc;
            public String imageWatermarkSrc;
            public String mainPictureUrl;
            public String sdaApprovalNo;
            public int flag;
            public String standardSuitableSkinTypes;
            public String sdaApplicantEnterpriseInfos;
            public String sdaAgentInfos;
            public String sdaProductionProvince;
            public String sdaExecutiveStandard;
            public String sdaSuitableSkinTypes;
            public String sdaUsageMethod;
            public String sdaManufacturingTechnology;
            public String sdaPrecautions;
            public String sdaProductDesc;
            public String sdaHistory;
            public String sdaStorageConditions;
            public String sdaShelfLife;
            public String sdaNotes;
            public String sdaInspectionMethods;
            public String sdaFunctionType;
            public String mid;
            /**
             * These two flags are longs, not booleans. toString prints them as plain numbers, and
             * callers must compare against the values they expect.
             */
            public long isExistStandardIngredients;
            public long isExistPackagingIngredients;
            /**
             * Price is kept as a String. Arithmetic needs an explicit parse, which has to cope
             * with null or text that is not a number.
             */
            public String price;
            public String packagingIngredients;
            public String compositionSource;
            public String compositionTableDescription;
            /**
             * Declared as ArrayList rather than List, so setEffect only accepts an ArrayList. A
             * list from another source has to be copied into a new ArrayList before it is stored.
             */
            public ArrayList<EffectBean> effect;
            /**
             * Same concrete ArrayList type as effect. The same rule applies to setSafety, and the
             * field is null until set.
             */
            public ArrayList<SafetyBean> safety;
            public String sdaSensoryOrgans;
            public String sdaMicrobialIndicators;
            public String sdaChemistryIndicator;
            public String sdaNoDuplicateIngredients;
            public String sdaStandardIngredients;
            public String sdaIngredients;
            /**
             * Stored as its own int. Nothing here recomputes it from sdaIngredients or
             * sdaStandardIngredients, so it can drift out of step with them if only one is
             * updated.
             */
            public int sdaIngredientTableSize;
            public String sdaStandardIngredientsIds;
            public DoyenBean doyen;
            /**
             * lastOperator, createTimestamp and updateTimestamp are ints, so they can hold at most
             * 2147483647. A larger incoming value cannot be stored in them.
             */
            public int lastOperator;
            public int createTimestamp;
            public int updateTimestamp;
            /**
             * A single nested object, null until set. Its own fields default to 0 or null.
             */
            public GoodsRankTopBean goodsRankTop;
            /**
             * Typed as the List interface, unlike effect and safety. Any List implementation can
             * be stored, including ones that throw on add or remove.
             */
            public List<CompositionNewBean> mainCompositionList;
            /**
             * An int like the timestamps above, with the same 2147483647 ceiling and a 0 default
             * when unset.
             */
            public int sdaApprovalDate;
            public String seriesName;

            public String getAlias() {
                return alias;
            }

            public String getApplicablePart() {
                return applicablePart;
            }

            public String getBarCode() {
                return barCode;
            }

            public int getBrandId() {
                return brandId;
            }

            public String getBrandImage() {
                return brandImage;
            }

            public String getBrandImageSrc() {
                return brandImageSrc;
            }

            public String getBrandName() {
                return brandName;
            }

            public int getCategoryCateId() {
                return categoryCateId;
            }

            public String getCategoryCateName() {
                return categoryCateName;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getCompositionSource() {
                return compositionSource;
            }

            public String getCompositionTableDescription() {
                return compositionTableDescription;
            }

            public String getCountryCn() {
                return countryCn;
            }

            public String getCpsType() {
                return cpsType;
            }

            public String getCpsTypeDesc() {
                return cpsTypeDesc;
            }

            public int getCreateTimestamp() {
                return createTimestamp;
            }

            public int getDataType() {
                return dataType;
            }

            public String getDataTypeStr() {
                return dataTypeStr;
            }

            public DoyenBean getDoyen() {
                return doyen;
            }

            /**
             * Returns the stored list itself. Adding to or removing from the result changes this
             * bean, and the result is null if setEffect was never called.
             */
            public ArrayList<EffectBean> getEffect() {
                return effect;
            }

            public int getFlag() {
                return flag;
            }

            public String getFlavors() {
                return flavors;
            }

            public String getForm() {
                return form;
            }

            public String getFunctions() {
                return functions;
            }

            public GoodsRankTopBean getGoodsRankTop() {
                return goodsRankTop;
            }

            public int getHidden() {
                return hidden;
            }

            public int getId() {
                return id;
            }

            public String getImageLitimgSrc() {
                return imageLitimgSrc;
            }

            public String getImageSrc() {
                return imageSrc;
            }

            public String getImageWatermarkSrc() {
                return imageWatermarkSrc;
            }

            public long getIsExistPackagingIngredients() {
                return isExistPackagingIngredients;
            }

            public long getIsExistStandardIngredients() {
                return isExistStandardIngredients;
            }

            public String getIsSuitablePregnantLactation() {
                return isSuitablePregnantLactation;
            }

            public int getLastOperator() {
                return lastOperator;
            }

            /**
             * Hands out the live list reference. If the stored list cannot be modified, edits
             * through the caller's reference will throw.
             */
            public List<CompositionNewBean> getMainCompositionList() {
                return mainCompositionList;
            }

            public String getMainPictureUrl() {
                return mainPictureUrl;
            }

            public String getMid() {
                return mid;
            }

            public String getModelPack() {
                return modelPack;
            }

            public String getNetContent() {
                return netContent;
            }

            public String getPackagingIngredients() {
                return packagingIngredients;
            }

            public String getPrice() {
                return price;
            }

            /**
             * Same live-reference rule as getEffect. The caller shares the list with this bean and
             * must expect null when it was never set.
             */
            public ArrayList<SafetyBean> getSafety() {
                return safety;
            }

            public String getSdaAgentInfos() {
                return sdaAgentInfos;
            }

            public String getSdaApplicantEnterpriseInfos() {
                return sdaApplicantEnterpriseInfos;
            }

            public int getSdaApprovalDate() {
                return sdaApprovalDate;
            }

            public String getSdaApprovalNo() {
                return sdaApprovalNo;
            }

            public String getSdaChemistryIndicator() {
                return sdaChemistryIndicator;
            }

            public String getSdaExecutiveStandard() {
                return sdaExecutiveStandard;
            }

            public String getSdaFunctionType() {
                return sdaFunctionType;
            }

            public String getSdaHistory() {
                return sdaHistory;
            }

            public int getSdaIngredientTableSize() {
                return sdaIngredientTableSize;
            }

            public String getSdaIngredients() {
                return sdaIngredients;
            }

            public String getSdaInspectionMethods() {
                return sdaInspectionMethods;
            }

            public String getSdaManufacturingTechnology() {
                return sdaManufacturingTechnology;
            }

            public String getSdaMicrobialIndicators() {
                return sdaMicrobialIndicators;
            }

            public String getSdaNoDuplicateIngredients() {
                return sdaNoDuplicateIngredients;
            }

            public String getSdaNotes() {
                return sdaNotes;
            }

            public String getSdaPrecautions() {
                return sdaPrecautions;
            }

            public String getSdaProductDesc() {
                return sdaProductDesc;
            }

            public String getSdaProductionProvince() {
                return sdaProductionProvince;
            }

            public String getSdaSensoryOrgans() {
                return sdaSensoryOrgans;
            }

            public String getSdaShelfLife() {
                return sdaShelfLife;
            }

            public String getSdaStandardIngredients() {
                return sdaStandardIngredients;
            }

            public String getSdaStandardIngredientsIds() {
                return sdaStandardIngredientsIds;
            }

            public String getSdaStorageConditions() {
                return sdaStorageConditions;
            }

            public String getSdaSuitableSkinTypes() {
                return sdaSuitableSkinTypes;
            }

            public String getSdaUsageMethod() {
                return sdaUsageMethod;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public String getSmell() {
                return smell;
            }

            public String getSourceId() {
                return sourceId;
            }

            public String getStandardSuitableSkinTypes() {
                return standardSuitableSkinTypes;
            }

            public String getTitleCh() {
                return titleCh;
            }

            public String getTitleEn() {
                return titleEn;
            }

            public int getUpdateTimestamp() {
                return updateTimestamp;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setApplicablePart(String applicablePart) {
                this.applicablePart = applicablePart;
            }

            public void setBarCode(String barCode) {
                this.barCode = barCode;
            }

            public void setBrandId(int brandId) {
                this.brandId = brandId;
            }

            public void setBrandImage(String brandImage) {
                this.brandImage = brandImage;
            }

            public void setBrandImageSrc(String brandImageSrc) {
                this.brandImageSrc = brandImageSrc;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setCategoryCateId(int categoryCateId) {
                this.categoryCateId = categoryCateId;
            }

            public void setCategoryCateName(String categoryCateName) {
                this.categoryCateName = categoryCateName;
            }

            public void setCategoryId(int categoryId) {
                this.categoryId = categoryId;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setCompositionSource(String compositionSource) {
                this.compositionSource = compositionSource;
            }

            public void setCompositionTableDescription(String compositionTableDescription) {
                this.compositionTableDescription = compositionTableDescription;
            }

            public void setCountryCn(String countryCn) {
                this.countryCn = countryCn;
            }

            public void setCpsType(String cpsType) {
                this.cpsType = cpsType;
            }

            public void setCpsTypeDesc(String cpsTypeDesc) {
                this.cpsTypeDesc = cpsTypeDesc;
            }

            public void setCreateTimestamp(int createTimestamp) {
                this.createTimestamp = createTimestamp;
            }

            public void setDataType(int dataType) {
                this.dataType = dataType;
            }

            public void setDataTypeStr(String dataTypeStr) {
                this.dataTypeStr = dataTypeStr;
            }

            public void setDoyen(DoyenBean doyen) {
                this.doyen = doyen;
            }

            /**
             * Stores the caller's list by reference. Later changes the caller makes to that list
             * show up here, and passing null clears the field.
             */
            public void setEffect(ArrayList<EffectBean> effect) {
                this.effect = effect;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public void setFlavors(String flavors) {
                this.flavors = flavors;
            }

            public void setForm(String form) {
                this.form = form;
            }

            public void setFunctions(String functions) {
                this.functions = functions;
            }

            public void setGoodsRankTop(GoodsRankTopBean goodsRankTop) {
                this.goodsRankTop = goodsRankTop;
            }

            public void setHidden(int hidden) {
                this.hidden = hidden;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImageLitimgSrc(String imageLitimgSrc) {
                this.imageLitimgSrc = imageLitimgSrc;
            }

            public void setImageSrc(String imageSrc) {
                this.imageSrc = imageSrc;
            }

            public void setImageWatermarkSrc(String imageWatermarkSrc) {
                this.imageWatermarkSrc = imageWatermarkSrc;
            }

            public void setIsExistPackagingIngredients(long isExistPackagingIngredients) {
                this.isExistPackagingIngredients = isExistPackagingIngredients;
            }

            public void setIsExistStandardIngredients(long isExistStandardIngredients) {
                this.isExistStandardIngredients = isExistStandardIngredients;
            }

            public void setIsSuitablePregnantLactation(String isSuitablePregnantLactation) {
                this.isSuitablePregnantLactation = isSuitablePregnantLactation;
            }

            public void setLastOperator(int lastOperator) {
                this.lastOperator = lastOperator;
            }

            /**
             * Keeps whatever List it is given, with no copy and no null check.
             */
            public void setMainCompositionList(List<CompositionNewBean> mainCompositionList) {
                this.mainCompositionList = mainCompositionList;
            }

            public void setMainPictureUrl(String mainPictureUrl) {
                this.mainPictureUrl = mainPictureUrl;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setModelPack(String modelPack) {
                this.modelPack = modelPack;
            }

            public void setNetContent(String netContent) {
                this.netContent = netContent;
            }

            public void setPackagingIngredients(String packagingIngredients) {
                this.packagingIngredients = packagingIngredients;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSafety(ArrayList<SafetyBean> safety) {
                this.safety = safety;
            }

            public void setSdaAgentInfos(String sdaAgentInfos) {
                this.sdaAgentInfos = sdaAgentInfos;
            }

            public void setSdaApplicantEnterpriseInfos(String sdaApplicantEnterpriseInfos) {
                this.sdaApplicantEnterpriseInfos = sdaApplicantEnterpriseInfos;
            }

            public void setSdaApprovalDate(int sdaApprovalDate) {
                this.sdaApprovalDate = sdaApprovalDate;
            }

            public void setSdaApprovalNo(String sdaApprovalNo) {
                this.sdaApprovalNo = sdaApprovalNo;
            }

            public void setSdaChemistryIndicator(String sdaChemistryIndicator) {
                this.sdaChemistryIndicator = sdaChemistryIndicator;
            }

            public void setSdaExecutiveStandard(String sdaExecutiveStandard) {
                this.sdaExecutiveStandard = sdaExecutiveStandard;
            }

            public void setSdaFunctionType(String sdaFunctionType) {
                this.sdaFunctionType = sdaFunctionType;
            }

            public void setSdaHistory(String sdaHistory) {
                this.sdaHistory = sdaHistory;
            }

            public void setSdaIngredientTableSize(int sdaIngredientTableSize) {
                this.sdaIngredientTableSize = sdaIngredientTableSize;
            }

            public void setSdaIngredients(String sdaIngredients) {
                this.sdaIngredients = sdaIngredients;
            }

            public void setSdaInspectionMethods(String sdaInspectionMethods) {
                this.sdaInspectionMethods = sdaInspectionMethods;
            }

            public void setSdaManufacturingTechnology(String sdaManufacturingTechnology) {
                this.sdaManufacturingTechnology = sdaManufacturingTechnology;
            }

            public void setSdaMicrobialIndicators(String sdaMicrobialIndicators) {
                this.sdaMicrobialIndicators = sdaMicrobialIndicators;
            }

            public void setSdaNoDuplicateIngredients(String sdaNoDuplicateIngredients) {
                this.sdaNoDuplicateIngredients = sdaNoDuplicateIngredients;
            }

            public void setSdaNotes(String sdaNotes) {
                this.sdaNotes = sdaNotes;
            }

            public void setSdaPrecautions(String sdaPrecautions) {
                this.sdaPrecautions = sdaPrecautions;
            }

            public void setSdaProductDesc(String sdaProductDesc) {
                this.sdaProductDesc = sdaProductDesc;
            }

            public void setSdaProductionProvince(String sdaProductionProvince) {
                this.sdaProductionProvince = sdaProductionProvince;
            }

            public void setSdaSensoryOrgans(String sdaSensoryOrgans) {
                this.sdaSensoryOrgans = sdaSensoryOrgans;
            }

            public void setSdaShelfLife(String sdaShelfLife) {
                this.sdaShelfLife = sdaShelfLife;
            }

            public void setSdaStandardIngredients(String sdaStandardIngredients) {
                this.sdaStandardIngredients = sdaStandardIngredients;
            }

            public void setSdaStandardIngredientsIds(String sdaStandardIngredientsIds) {
                this.sdaStandardIngredientsIds = sdaStandardIngredientsIds;
            }

            public void setSdaStorageConditions(String sdaStorageConditions) {
                this.sdaStorageConditions = sdaStorageConditions;
            }

            public void setSdaSuitableSkinTypes(String sdaSuitableSkinTypes) {
                this.sdaSuitableSkinTypes = sdaSuitableSkinTypes;
            }

            public void setSdaUsageMethod(String sdaUsageMethod) {
                this.sdaUsageMethod = sdaUsageMethod;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }

            public void setSmell(String smell) {
                this.smell = smell;
            }

            public void setSourceId(String sourceId) {
                this.sourceId = sourceId;
            }

            public void setStandardSuitableSkinTypes(String standardSuitableSkinTypes) {
                this.standardSuitableSkinTypes = standardSuitableSkinTypes;
            }

            public void setTitleCh(String titleCh) {
                this.titleCh = titleCh;
            }

            public void setTitleEn(String titleEn) {
                this.titleEn = titleEn;
            }

            public void setUpdateTimestamp(int updateTimestamp) {
                this.updateTimestamp = updateTimestamp;
            }

            /**
             * Prints only a subset of the fields, so two beans that differ elsewhere can produce
             * the same text. String fields are wrapped in single quotes, so a null String prints
             * as 'null', which looks the same as the literal text null. For example, with id 12
             * and titleCh "X" set and nothing else, the output begins "GoodsBean{id=12,
             * titleCh='X', titleEn='null', alias='null'" and ends "isExistStandardIngredients=0,
             * isExistPackagingIngredients=0}".
             */
            @Override
            public String toString() {
                return "GoodsBean{" +
                        "id=" + id +
                        ", titleCh='" + titleCh + '\'' +
                        ", titleEn='" + titleEn + '\'' +
                        ", alias='" + alias + '\'' +
                        ", cpsType='" + cpsType + '\'' +
                        ", cpsTypeDesc='" + cpsTypeDesc + '\'' +
                        ", dataTypeStr='" + dataTypeStr + '\'' +
                        ", categoryCateId=" + categoryCateId +
                        ", categoryCateName='" + categoryCateName + '\'' +
                        ", packagingIngredients='" + packagingIngredients + '\'' +
                        ", compositionSource='" + compositionSource + '\'' +
                        ", isExistStandardIngredients=" + isExistStandardIngredients +
                        ", isExistPackagingIngredients=" + isExistPackagingIngredients +
                        '}';
            }

            /**
             * Nested under GoodsBean and Serializable. Its int fields read 0 when unset and
             * entityRelation reads null.
             */
            public static class GoodsRankTopBean implements Serializable {

                /**
                 * sortNum is only stored. Nothing in this class orders lists by it, so any
                 * ordering must be done by the caller.
                 */
                public int sortNum;
                /**
                 * updateStamp and publishTime are ints, so they can hold at most 2147483647.
                 */
                public int updateStamp;
                public int publishTime;
                public int dataCategoryListsId;
                public String categoryName;
                /**
                 * goodsId is kept apart from the enclosing GoodsBean's id. Nothing here checks
                 * that the two match.
                 */
                public int goodsId;
                /**
                 * Typed as the List interface and null until set. Readers must guard against null
                 * before iterating.
                 */
                public List<EntityRelationBean> entityRelation;

                public String getCategoryName() {
                    return categoryName;
                }

                public int getDataCategoryListsId() {
                    return dataCategoryListsId;
                }

                /**
                 * Returns the live list. Changes made through it affect this holder directly.
                 */
                public List<EntityRelationBean> getEntityRelation() {
                    return entityRelation;
                }

                public int getGoodsId() {
                    return goodsId;
                }

                public int getPublishTime() {
                    return publishTime;
                }

                public int getSortNum() {
                    return sortNum;
                }

                public int getUpdateStamp() {
                    return updateStamp;
                }

                public void setCategoryName(String categoryName) {
                    this.categoryName = categoryName;
                }

                public void setDataCategoryListsId(int dataCategoryListsId) {
                    this.dataCategoryListsId = dataCategoryListsId;
                }

                /**
                 * Stores the given list by reference, with no copy and no null check.
                 */
                public void setEntityRelation(List<EntityRelationBean> entityRelation) {
                    this.entityRelation = entityRelation;
                }

                public void setGoodsId(int goodsId) {
                    this.goodsId = goodsId;
                }

                public void setPublishTime(int publishTime) {
                    this.publishTime = publishTime;
                }

                public void setSortNum(int sortNum) {
                    this.sortNum = sortNum;
                }

                public void setUpdateStamp(int updateStamp) {
                    this.updateStamp = updateStamp;
                }

                /**
                 * Every field is an int or a String, so default Java serialization covers the
                 * whole object. It declares no toString, so logging one prints only its class name
                 * and hash.
                 */
                public static class EntityRelationBean implements Serializable {

                    /**
                     * rid3 and rid3Title are stored independently. Setting one does not update the
                     * other.
                     */
                    public int rid3;
                    /**
                     * img, imgSrc1 and imgSrc2 are three separate Strings. No accessor chooses
                     * among them or falls back when one is null.
                     */
                    public String img;
                    public String rid3Title;
                    public String imgSrc2;
                    /**
                     * A primitive int, reading 0 when unset, the same as rid3.
                     */
                    public int id;
                    public String imgSrc1;

                    public int getId() {
                        return id;
                    }

                    public String getImg() {
                        return img;
                    }

                    public String getImgSrc1() {
                        return imgSrc1;
                    }

                    public String getImgSrc2() {
                        return imgSrc2;
                    }

                    public int getRid3() {
                        return rid3;
                    }

                    public String getRid3Title() {
                        return rid3Title;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setImg(String img) {
                        this.img = img;
                    }

                    public void setImgSrc1(String imgSrc1) {
                        this.imgSrc1 = imgSrc1;
                    }

                    public void setImgSrc2(String imgSrc2) {
                        this.imgSrc2 = imgSrc2;
                    }

                    public void setRid3(int rid3) {
                        this.rid3 = rid3;
                    }

                    public void setRid3Title(String rid3Title) {
                        this.rid3Title = rid3Title;
                    }
                }
            }

            /**
             * Serializable, like its enclosing GoodsBean. isLike, deleted and hidden are
             * ints rather than booleans, so code must compare against specific values instead of
             * treating them as flags with a fixed range.
             */
            public static class DoyenBean implements Serializable {
                /**
                 * entityId and userId are plain ints. Nothing here links them to the id of the
                 * enclosing GoodsBean.
                 */
                public int entityId;
                public String doyenComment;
                public String nickname;
                public int isLike;
                public int userId;
                public int deleted;
                public int hidden;
                /**
                 * skinResults and skin are independent Strings. Neither is derived from the other.
                 */
                public String skinResults;
                public String skin;
                /**
                 * An unbounded int. setScore accepts any value, including negatives, and an unset
                 * score reads 0.
                 */
                public int score;

                public int getDeleted() {
                    return deleted;
                }

                public String getDoyenComment() {
                    return doyenComment;
                }

                public int getEntityId() {
                    return entityId;
                }

                public int getHidden() {
                    return hidden;
                }

                public int getIsLike() {
                    return isLike;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getScore() {
                    return score;
                }

                public String getSkin() {
                    return skin;
                }

                public String getSkinResults() {
                    return skinResults;
                }

                public int getUserId() {
                    return userId;
                }

                public void setDeleted(int deleted) {
                    this.deleted = deleted;
                }

                public void setDoyenComment(String doyenComment) {
                    this.doyenComment = doyenComment;
                }

                public void setEntityId(int entityId) {
                    this.entityId = entityId;
                }

                public void setHidden(int hidden) {
                    this.hidden = hidden;
                }

                public void setIsLike(int isLike) {
                    this.isLike = isLike;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                /**
                 * Assigns the value with no range check. Any limits on score must be enforced by
                 * the caller.
                 */
                public void setScore(int score) {
                    this.score = score;
                }

                public void setSkin(String skin) {
                    this.skin = skin;
                }

                public void setSkinResults(String skinResults) {
                    this.skinResults = skinResults;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }
            }

            /**
             * Describes one effect entry, with three list fields alongside plain values. Unlike
             * SafetyBean, it overrides toString and prints all its fields, including the lists.
             */
            public static class EffectBean implements Serializable {

                public int id;
                /**
                 * num is a String while unit is an int. Code that combines them must parse num and
                 * handle null.
                 */
                public String num;
                public int unit;
                public int effectId;
                public String displayName;
                public String compareName;
                public int displayType;
                public String name;
                public String displayCompareName;
                /**
                 * displayCompareSort and displayCompare are ints that are only stored. Nothing
                 * here sorts or filters by them.
                 */
                public int displayCompareSort;
                public int displayCompare;
                public String desc;
                /**
                 * The wildcard element type means readers only get Object back. A List<?>
                 * reference also cannot have non-null elements added through it, so such a list
                 * must be built elsewhere and passed to the setter.
                 */
                public List<?> compositionIds;
                /**
                 * Boxed Integer elements. A null element throws NullPointerException when unboxed
                 * into an int, so readers should check for null before converting.
                 */
                public List<Integer> dwbCompositionIds;
                /**
                 * Typed as the List interface and null until set, the same as the composition
                 * lists elsewhere in this file.
                 */
                public List<CompositionNewBean> dwbMainComposition;

                public String getCompareName() {
                    return compareName;
                }

                /**
                 * Returns the stored wildcard list itself. It is null if the setter was never
                 * called.
                 */
                public List<?> getCompositionIds() {
                    return compositionIds;
                }

                public String getDesc() {
                    return desc;
                }

                public int getDisplayCompare() {
                    return displayCompare;
                }

                public String getDisplayCompareName() {
                    return displayCompareName;
                }

                public int getDisplayCompareSort() {
                    return displayCompareSort;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public int getDisplayType() {
                    return displayType;
                }

                public List<Integer> getDwbCompositionIds() {
                    return dwbCompositionIds;
                }

                public List<CompositionNewBean> getDwbMainComposition() {
                    return dwbMainComposition;
                }

                public int getEffectId() {
                    return effectId;
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getNum() {
                    return num;
                }

                public int getUnit() {
                    return unit;
                }

                public void setCompareName(String compareName) {
                    this.compareName = compareName;
                }

                /**
                 * Accepts a list of any element type and stores it as is. Callers reading it back
                 * cannot rely on any particular element class.
                 */
                public void setCompositionIds(List<?> compositionIds) {
                    this.compositionIds = compositionIds;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDisplayCompare(int displayCompare) {
                    this.displayCompare = displayCompare;
                }

                public void setDisplayCompareName(String displayCompareName) {
                    this.displayCompareName = displayCompareName;
                }

                public void setDisplayCompareSort(int displayCompareSort) {
                    this.displayCompareSort = displayCompareSort;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                public void setDisplayType(int displayType) {
                    this.displayType = displayType;
                }

                public void setDwbCompositionIds(List<Integer> dwbCompositionIds) {
                    this.dwbCompositionIds = dwbCompositionIds;
                }

                public void setDwbMainComposition(List<CompositionNewBean> dwbMainComposition) {
                    this.dwbMainComposition = dwbMainComposition;
                }

                public void setEffectId(int effectId) {
                    this.effectId = effectId;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public void setUnit(int unit) {
                    this.unit = unit;
                }

                /**
                 * Concatenates every field. Lists print through their own toString, so a long list
                 * gives a long string, and null lists print as null. For example, with id 3 and
                 * num "5" set, the output begins "EffectBean{id=3, num='5', unit=0, effectId=0,
                 * displayName='null'".
                 */
                @Override
                public String toString() {
                    return "EffectBean{" +
                            "id=" + id +
                            ", num='" + num + '\'' +
                            ", unit=" + unit +
                            ", effectId=" + effectId +
                            ", displayName='" + displayName + '\'' +
                            ", compareName='" + compareName + '\'' +
                            ", displayType=" + displayType +
                            ", name='" + name + '\'' +
                            ", displayCompareName='" + displayCompareName + '\'' +
                            ", displayCompareSort=" + displayCompareSort +
                            ", displayCompare=" + displayCompare +
                            ", desc='" + desc + '\'' +
                            ", compositionIds=" + compositionIds +
                            ", dwbCompositionIds=" + dwbCompositionIds +
                            ", dwbMainComposition=" + dwbMainComposition +
                            '}';
                }
            }

            /**
             * Parallel in shape to EffectBean and Serializable, but without a toString
             * override, so logging one prints only the class name and hash.
             */
            public static class SafetyBean implements Serializable {

                public int id;
                public String num;
                public String name;
                public String desc;
                /**
                 * percent is kept as a String, like num and mainCompositionNum. Any numeric use
                 * needs a parse that copes with null or non-numeric text.
                 */
                public String percent;
                public int unit;
                public String displayName;
                /**
                 * mainCompositionNum is stored on its own. Nothing here counts dwbMainComposition
                 * or compositionIds to fill it, so it can disagree with those lists.
                 */
                public String mainCompositionNum;
                /**
                 * Wildcard list, so elements are readable only as Object, the same as in
                 * EffectBean.
                 */
                public List<?> compositionIds;
                /**
                 * Elements may be null, and unboxing a null Integer into an int throws
                 * NullPointerException.
                 */
                public List<Integer> dwbCompositionIds;
                public List<CompositionNewBean> dwbMainComposition;

                public List<?> getCompositionIds() {
                    return compositionIds;
                }

                public String getDesc() {
                    return desc;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public List<Integer> getDwbCompositionIds() {
                    return dwbCompositionIds;
                }

                /**
                 * Returns the live list reference, or null if it was never set.
                 */
                public List<CompositionNewBean> getDwbMainComposition() {
                    return dwbMainComposition;
                }

                public int getId() {
                    return id;
                }

                public String getMainCompositionNum() {
                    return mainCompositionNum;
                }

                public String getName() {
                    return name;
                }

                public String getNum() {
                    return num;
                }

                public String getPercent() {
                    return percent;
                }

                public int getUnit() {
                    return unit;
                }

                public void setCompositionIds(List<?> compositionIds) {
                    this.compositionIds = compositionIds;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                public void setDwbCompositionIds(List<Integer> dwbCompositionIds) {
                    this.dwbCompositionIds = dwbCompositionIds;
                }

                public void setDwbMainComposition(List<CompositionNewBean> dwbMainComposition) {
                    this.dwbMainComposition = dwbMainComposition;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setMainCompositionNum(String mainCompositionNum) {
                    this.mainCompositionNum = mainCompositionNum;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public void setPercent(String percent) {
                    this.percent = percent;
                }

                public void setUnit(int unit) {
                    this.unit = unit;
                }
            }
        }

        /**
         * Holds a name, a description, a num string and a list of CompositionNewBean. It declares
         * no toString, so ResultBean's toString shows each SuitBean only by class name and hash.
         */
        public static class SuitBean implements Serializable {

            public String name;
            public String desc;
            /**
             * num is a String that is stored independently. It is not computed from the size of
             * composition.
             */
            public String num;
            /**
             * Declared as ArrayList, so setComposition only accepts that concrete class. The field
             * is null until set.
             */
            public ArrayList<CompositionNewBean> composition;

            /**
             * Returns the stored ArrayList itself. Edits made through it change this SuitBean.
             */
            public ArrayList<CompositionNewBean> getComposition() {
                return composition;
            }

            public String getDesc() {
                return desc;
            }

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }

            /**
             * Stores the caller's ArrayList by reference, with no copy and no null check.
             */
            public void setComposition(ArrayList<CompositionNewBean> composition) {
                this.composition = composition;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum(String num) {
                this.num = num;
            }
        }
    }
}
