/*
 * Describes one product detail payload as a tree of serializable beans: the outer object holds the
 * product's own fields plus lists of safety entries, parameters, tags, effects, ingredients and
 * related products, and a GoodsBean with a second, largely overlapping set of product fields. Each
 * method shown returns or assigns a single field without checks or copying, so lists are shared
 * with whoever passed them in. Many names occur both here and in GoodsBean, such as safety,
 * goodsRankTop, titleCh, brandId, company and price, and nothing links the two copies. Object and
 * list fields stay null until set, so readers walk the tree checking each level.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;
import cn.zaldemex.p.bean.CompositionBean;

/**
 * Implements Serializable without a serialVersionUID, so the runtime derives one from the class
 * shape; adding, removing or retyping a field changes it and older serialized instances then fail
 * to load.
 */
public class GoodsInfoResultBean implements Serializable {
    /**
     * Top-level safety list; GoodsBean has its own safety list of the same element type, and
     * nothing here copies one into the other.
     */
    private List<GoodsInfoResultBean.SafetyBean> safety;
    /**
     * Holds the second set of product fields; null until setGoods is called.
     */
    private GoodsInfoResultBean.GoodsBean goods;
    /**
     * Null until set; the class does not turn null into an empty list, so loops over it must check
     * first.
     */
    private List<GoodsInfoResultBean.ParamBean> goodsParam;
    /**
     * Element type is nested in EntityProductDetailBean, so this field depends on that class
     * keeping ResultBean.EntityTag; entityAdCps below has the same tie.
     */
    private List<EntityProductDetailBean.ResultBean.EntityTag> entityTag;
    /**
     * A single String, unrelated to any list here; null until set.
     */
    private String comment;
    /**
     * A list of plain strings, not of the GoodsGroupTagName class in this package, and separate
     * from the single goodsGroupTag string.
     */
    private List<String> goodsGroupTagName;
    /**
     * An int, not a boolean, defaulting to 0; this class gives no meaning to any value.
     */
    private int isNewGoodsGroup;
    private EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps;
    /**
     * Same element type as compare, but a separate list; setting one leaves the other untouched.
     */
    private List<ProductCompareBean> collocation;
    private List<ProductCompareBean> compare;
    /**
     * With an underscore in the name the accessors are getXiao_config and setXiao_config, so
     * JavaBeans introspection reports the property as xiao_config, unlike the camel-case
     * xieSpecialConfig.
     */
    private XiaoConfigBean xiao_config;
    private List<TagArticleListItemBean> articleList;
    private XieConfigBean xie_config;
    private XieSpecialConfigBean xieSpecialConfig;
    /**
     * Three title fields live at this level, titleCh, titleEn and title, and GoodsBean has its own
     * three; none is derived from another.
     */
    private String titleCh;
    private String titleEn;
    private String mid;
    private String imageSrc;
    private String alias;
    private String goodsGroupTag;
    /**
     * Also present in GoodsBean; the two strings are independent and may differ.
     */
    private String sdaApprovalNo;
    private String sdaProductionCountry;
    private String company;
    private String companyEnglish;
    /**
     * Defaults to 0; GoodsBean keeps its own brandId, so a reader must pick one.
     */
    private int brandId;
    private String brandLogoUrl;
    private String brandName;
    private String imageWatermarkSrc;
    /**
     * Price and net content are kept as text, so no number format or currency is enforced; sorting
     * or summing them needs parsing first.
     */
    private String price;
    private String netContent;
    /**
     * The type is nested in GoodsBean, yet this field is independent of goods.goodsRankTop; each
     * must be set on its own.
     */
    private GoodsInfoResultBean.GoodsBean.GoodsRankBean goodsRankTop;
    /**
     * An int here, while GoodsBean keeps both an int dataType and a String dataTypeStr; nothing
     * converts between them.
     */
    private int dataType;
    /**
     * Null until set; EffectBean is another class in this package, and the list is shared with
     * whoever passed it in.
     */
    private List<EffectBean> effect;
    private int categoryCateId;
    /**
     * A single object, null until set, unlike the list fields around it.
     */
    private DetailBean detail;
    private String title;
    /**
     * SuitBean and NoSuitBean have the same fields but are distinct types, so a value of one
     * cannot be assigned to the other.
     */
    private SuitBean suit;
    private NoSuitBean noSuit;
    /**
     * Inside this class the simple name CompositionBean means the nested subclass below, which
     * shadows the import, so this field and its accessors spell out the package name; the list
     * takes the parent type and so accepts both.
     */
    private List<cn.zaldemex.p.bean.CompositionBean> composition;
    /**
     * Top-level id, separate from goods.id; both default to 0.
     */
    private int id;

    /**
     * One safety entry; num and percent are Strings while GoodsBean.safetyNum is a double, so
     * numeric work on entries needs parsing.
     */
    public static class SafetyBean implements Serializable {
        private String name;
        private String desc;
        /**
         * Plain strings, unlike the outer composition list of CompositionBean objects.
         */
        private List<String> composition;
        private String num;
        private int id;
        /**
         * Kept beside name as a separate string; the class does not fill one from the other.
         */
        private String displayName;
        private String percent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getComposition() {
            return composition;
        }

        public void setComposition(List<String> composition) {
            this.composition = composition;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    /**
     * A second view of the product with many of the outer fields repeated; values set here are not
     * reflected at the top level, nor the other way round.
     */
    public static class GoodsBean implements Serializable {
        private int id;
        private String mid;
        private String imageSrc;
        private String titleCh;
        private String titleEn;
        private String goodsGroupTag;
        private String standardPriceCapacity;
        /**
         * Safety entries may be given here, at the top level, or both; readers must choose which
         * list to consult.
         */
        private List<GoodsInfoResultBean.SafetyBean> safety;
        /**
         * A double, so an unset value reads 0.0 rather than null.
         */
        private double safetyNum;
        private String dataTypeStr;
        private int recordType;
        private String sdaApprovalNo;
        private String logoutTag;
        private GoodsInfoResultBean.GoodsBean.GoodsRankBean goodsRankTop;
        private int userCollectionType;
        private int brandId;
        private String brandImageSrc;
        private String brandName;
        private int productType;
        /**
         * productType, sourceType, categoryCateId and dataType are ints defaulting to 0; the class
         * maps none of them to names.
         */
        private int sourceType;
        private int categoryCateId;
        private int dataType;
        /**
         * The only boxed Integer among these numbers, so it alone can be null and tell an absent
         * value from 0.
         */
        private Integer novelCoronavirus;
        /**
         * An int amid String sda fields, defaulting to 0.
         */
        private int sdaUsage;
        private String sdaPrecautions;
        private String activeIngredients;
        private String mainIngredients;
        private String description;
        /**
         * Both flags are ints defaulting to 0, not booleans; the class accepts any int.
         */
        private int isCanReused;
        private int haveBreathingValve;
        private String sdaStandardsRegulationsInfos;
        private String sdaShelfLife;
        private String sdaStorageConditions;
        private String modelPack;
        private String approval;
        /**
         * A long defaulting to 0; the class attaches no unit or zone to it, and
         * sdaRegisteredValidity beside it is text.
         */
        private long sdaApprovalDate;
        private String sdaRegisteredValidity;
        private String sdaProductionEnterpriseInfos;
        private String title;
        private String alias;
        /**
         * Both ingredient lists use InfoCompositionBean, whose fields have getters but no setters.
         */
        private List<GoodsInfoResultBean.InfoCompositionBean> simplePackagingIngredients;
        private List<GoodsInfoResultBean.InfoCompositionBean> simpleStandardIngredients;
        private String company;
        /**
         * capacity, price and standardPriceCapacity are all text; nothing here derives one from
         * the others.
         */
        private String capacity;
        private String price;
        private String cpsType;
        private String imageLitimgSrc;
        private String country;
        private String companyEnglish;
        private String imageWatermarkSrc;

        /**
         * Nested in GoodsBean but also used for the top-level goodsRankTop field, so changing it
         * affects both places.
         */
        public static class GoodsRankBean implements Serializable {
            /**
             * listTime and publishTime are longs defaulting to 0; this class does not interpret
             * them.
             */
            private long listTime;
            private String categoryName;
            /**
             * An int defaulting to 0, so an unset rank cannot be told from a stored 0.
             */
            private int sortNum;
            private int dataCategoryListsId;
            private long publishTime;
            /**
             * Elements are DataCategoryBean.EntityRelationBean, tying this class to that nested
             * type.
             */
            private List<DataCategoryBean.EntityRelationBean> entityRelations;

            public long getListTime() {
                return listTime;
            }

            public void setListTime(long listTime) {
                this.listTime = listTime;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public int getSortNum() {
                return sortNum;
            }

            public void setSortNum(int sortNum) {
                this.sortNum = sortNum;
            }

            public int getDataCategoryListsId() {
                return dataCategoryListsId;
            }

            public void setDataCategoryListsId(int dataCategoryListsId) {
                this.dataCategoryListsId = dataCategoryListsId;
            }

            public long getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(long publishTime) {
                this.publishTime = publishTime;
            }

            public List<DataCategoryBean.EntityRelationBean> getEntityRelations() {
                return entityRelations;
            }

            public void setEntityRelations(List<DataCategoryBean.EntityRelationBean> entityRelations) {
                this.entityRelations = entityRelations;
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getTitleCh() {
            return titleCh;
        }

        public void setTitleCh(String titleCh) {
            this.titleCh = titleCh;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

        public String getGoodsGroupTag() {
            return goodsGroupTag;
        }

        public void setGoodsGroupTag(String goodsGroupTag) {
            this.goodsGroupTag = goodsGroupTag;
        }

        public String getStandardPriceCapacity() {
            return standardPriceCapacity;
        }

        public void setStandardPriceCapacity(String standardPriceCapacity) {
            this.standardPriceCapacity = standardPriceCapacity;
        }

        /**
         * Returns GoodsBean's own list, which is not the list from the outer getSafety.
         */
        public List<GoodsInfoResultBean.SafetyBean> getSafety() {
            return safety;
        }

        public void setSafety(List<GoodsInfoResultBean.SafetyBean> safety) {
            this.safety = safety;
        }

        public double getSafetyNum() {
            return safetyNum;
        }

        /**
         * Stores any double, including NaN or negatives; no range is enforced.
         */
        public void setSafetyNum(double safetyNum) {
            this.safetyNum = safetyNum;
        }

        public String getDataTypeStr() {
            return dataTypeStr;
        }

        public void setDataTypeStr(String dataTypeStr) {
            this.dataTypeStr = dataTypeStr;
        }

        public int getRecordType() {
            return recordType;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }

        public String getSdaApprovalNo() {
            return sdaApprovalNo;
        }

        public void setSdaApprovalNo(String sdaApprovalNo) {
            this.sdaApprovalNo = sdaApprovalNo;
        }

        public String getLogoutTag() {
            return logoutTag;
        }

        public void setLogoutTag(String logoutTag) {
            this.logoutTag = logoutTag;
        }

        public GoodsInfoResultBean.GoodsBean.GoodsRankBean getGoodsRankTop() {
            return goodsRankTop;
        }

        public void setGoodsRankTop(GoodsInfoResultBean.GoodsBean.GoodsRankBean goodsRankTop) {
            this.goodsRankTop = goodsRankTop;
        }

        public int getUserCollectionType() {
            return userCollectionType;
        }

        public void setUserCollectionType(int userCollectionType) {
            this.userCollectionType = userCollectionType;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getBrandImageSrc() {
            return brandImageSrc;
        }

        public void setBrandImageSrc(String brandImageSrc) {
            this.brandImageSrc = brandImageSrc;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getCategoryCateId() {
            return categoryCateId;
        }

        public void setCategoryCateId(int categoryCateId) {
            this.categoryCateId = categoryCateId;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        /**
         * Returns the wrapper; assigning it straight to an int unboxes it and throws
         * NullPointerException when the value is null.
         */
        public Integer getNovelCoronavirus() {
            return novelCoronavirus;
        }

        /**
         * Accepts null, which puts the field back to its unset state.
         */
        public void setNovelCoronavirus(Integer novelCoronavirus) {
            this.novelCoronavirus = novelCoronavirus;
        }

        public int getSdaUsage() {
            return sdaUsage;
        }

        public void setSdaUsage(int sdaUsage) {
            this.sdaUsage = sdaUsage;
        }

        public String getSdaPrecautions() {
            return sdaPrecautions;
        }

        public void setSdaPrecautions(String sdaPrecautions) {
            this.sdaPrecautions = sdaPrecautions;
        }

        public String getActiveIngredients() {
            return activeIngredients;
        }

        public void setActiveIngredients(String activeIngredients) {
            this.activeIngredients = activeIngredients;
        }

        public String getMainIngredients() {
            return mainIngredients;
        }

        public void setMainIngredients(String mainIngredients) {
            this.mainIngredients = mainIngredients;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIsCanReused() {
            return isCanReused;
        }

        public void setIsCanReused(int isCanReused) {
            this.isCanReused = isCanReused;
        }

        public int getHaveBreathingValve() {
            return haveBreathingValve;
        }

        public void setHaveBreathingValve(int haveBreathingValve) {
            this.haveBreathingValve = haveBreathingValve;
        }

        public String getSdaStandardsRegulationsInfos() {
            return sdaStandardsRegulationsInfos;
        }

        public void setSdaStandardsRegulationsInfos(String sdaStandardsRegulationsInfos) {
            this.sdaStandardsRegulationsInfos = sdaStandardsRegulationsInfos;
        }

        public String getSdaShelfLife() {
            return sdaShelfLife;
        }

        public void setSdaShelfLife(String sdaShelfLife) {
            this.sdaShelfLife = sdaShelfLife;
        }

        public String getSdaStorageConditions() {
            return sdaStorageConditions;
        }

        public void setSdaStorageConditions(String sdaStorageConditions) {
            this.sdaStorageConditions = sdaStorageConditions;
        }

        public String getModelPack() {
            return modelPack;
        }

        public void setModelPack(String modelPack) {
            this.modelPack = modelPack;
        }

        public String getApproval() {
            return approval;
        }

        public void setApproval(String approval) {
            this.approval = approval;
        }

        public long getSdaApprovalDate() {
            return sdaApprovalDate;
        }

        public void setSdaApprovalDate(long sdaApprovalDate) {
            this.sdaApprovalDate = sdaApprovalDate;
        }

        public String getSdaRegisteredValidity() {
            return sdaRegisteredValidity;
        }

        public void setSdaRegisteredValidity(String sdaRegisteredValidity) {
            this.sdaRegisteredValidity = sdaRegisteredValidity;
        }

        public String getSdaProductionEnterpriseInfos() {
            return sdaProductionEnterpriseInfos;
        }

        public void setSdaProductionEnterpriseInfos(String sdaProductionEnterpriseInfos) {
            this.sdaProductionEnterpriseInfos = sdaProductionEnterpriseInfos;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public List<GoodsInfoResultBean.InfoCompositionBean> getSimplePackagingIngredients() {
            return simplePackagingIngredients;
        }

        public void setSimplePackagingIngredients(List<GoodsInfoResultBean.InfoCompositionBean> simplePackagingIngredients) {
            this.simplePackagingIngredients = simplePackagingIngredients;
        }

        public List<GoodsInfoResultBean.InfoCompositionBean> getSimpleStandardIngredients() {
            return simpleStandardIngredients;
        }

        public void setSimpleStandardIngredients(List<GoodsInfoResultBean.InfoCompositionBean> simpleStandardIngredients) {
            this.simpleStandardIngredients = simpleStandardIngredients;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCpsType() {
            return cpsType;
        }

        public void setCpsType(String cpsType) {
            this.cpsType = cpsType;
        }

        public String getImageLitimgSrc() {
            return imageLitimgSrc;
        }

        public void setImageLitimgSrc(String imageLitimgSrc) {
            this.imageLitimgSrc = imageLitimgSrc;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCompanyEnglish() {
            return companyEnglish;
        }

        public void setCompanyEnglish(String companyEnglish) {
            this.companyEnglish = companyEnglish;
        }

        public String getImageWatermarkSrc() {
            return imageWatermarkSrc;
        }

        public void setImageWatermarkSrc(String imageWatermarkSrc) {
            this.imageWatermarkSrc = imageWatermarkSrc;
        }
    }

    /**
     * Has getters only, so a fresh instance reads id 0 and null titles, and no method here can
     * change them.
     */
    public static class InfoCompositionBean implements Serializable {
        private int id;
        private String title;
        private String titleEn;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleEn() {
            return titleEn;
        }
    }

    /**
     * Adds no members, so it behaves as its parent; since the composition list is typed to the
     * parent, instances of either fit.
     */
    public static class CompositionBean extends cn.zaldemex.p.bean.CompositionBean {
    }

    /**
     * attributeName has a getter and setter, but attributeValue has a getter only, so on a fresh
     * instance it is null and no method here sets it.
     */
    public static class ParamBean implements Serializable {
        private String attributeName;

        public String getAttributeName() {
            return attributeName;
        }

        /**
         * The only setter in ParamBean; it leaves attributeValue unchanged.
         */
        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        private String attributeValue;

        public String getAttributeValue() {
            return attributeValue;
        }
    }

    /**
     * Returns the top-level list, not goods.getSafety(); null until setSafety is called.
     */
    public List<GoodsInfoResultBean.SafetyBean> getSafety() {
        return safety;
    }

    public void setSafety(List<GoodsInfoResultBean.SafetyBean> safety) {
        this.safety = safety;
    }

    /**
     * Null until set, so chained reads such as getGoods().getMid() throw NullPointerException on a
     * bean without goods.
     */
    public GoodsInfoResultBean.GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsInfoResultBean.GoodsBean goods) {
        this.goods = goods;
    }

    /**
     * Returns the stored list itself, so edits through it change this bean.
     */
    public List<GoodsInfoResultBean.ParamBean> getGoodsParam() {
        return goodsParam;
    }

    public void setGoodsParam(List<GoodsInfoResultBean.ParamBean> goodsParam) {
        this.goodsParam = goodsParam;
    }

    public List<EntityProductDetailBean.ResultBean.EntityTag> getEntityTag() {
        return entityTag;
    }

    public void setEntityTag(List<EntityProductDetailBean.ResultBean.EntityTag> entityTag) {
        this.entityTag = entityTag;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns strings only; the single goodsGroupTag value is read through getGoodsGroupTag.
     */
    public List<String> getGoodsGroupTagName() {
        return goodsGroupTagName;
    }

    public void setGoodsGroupTagName(List<String> goodsGroupTagName) {
        this.goodsGroupTagName = goodsGroupTagName;
    }

    public int getIsNewGoodsGroup() {
        return isNewGoodsGroup;
    }

    /**
     * Takes any int; no check limits it to 0 or 1.
     */
    public void setIsNewGoodsGroup(int isNewGoodsGroup) {
        this.isNewGoodsGroup = isNewGoodsGroup;
    }

    public EntityProductDetailBean.ResultBean.EntityAdCpsBean getEntityAdCps() {
        return entityAdCps;
    }

    public void setEntityAdCps(EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps) {
        this.entityAdCps = entityAdCps;
    }

    public List<ProductCompareBean> getCollocation() {
        return collocation;
    }

    public void setCollocation(List<ProductCompareBean> collocation) {
        this.collocation = collocation;
    }

    /**
     * Returns the compare list, not collocation, even though both hold ProductCompareBean.
     */
    public List<ProductCompareBean> getCompare() {
        return compare;
    }

    public void setCompare(List<ProductCompareBean> compare) {
        this.compare = compare;
    }

    /**
     * Name mirrors the underscore field; renaming it changes the bean property name seen by
     * reflection.
     */
    public XiaoConfigBean getXiao_config() {
        return xiao_config;
    }

    public void setXiao_config(XiaoConfigBean xiao_config) {
        this.xiao_config = xiao_config;
    }

    public List<TagArticleListItemBean> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<TagArticleListItemBean> articleList) {
        this.articleList = articleList;
    }

    public XieConfigBean getXie_config() {
        return xie_config;
    }

    public void setXie_config(XieConfigBean xie_config) {
        this.xie_config = xie_config;
    }

    public XieSpecialConfigBean getXieSpecialConfig() {
        return xieSpecialConfig;
    }

    public void setXieSpecialConfig(XieSpecialConfigBean xieSpecialConfig) {
        this.xieSpecialConfig = xieSpecialConfig;
    }

    public String getTitleCh() {
        return titleCh;
    }

    public void setTitleCh(String titleCh) {
        this.titleCh = titleCh;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    /**
     * Top-level alias; GoodsBean.alias is a separate field.
     */
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getGoodsGroupTag() {
        return goodsGroupTag;
    }

    public void setGoodsGroupTag(String goodsGroupTag) {
        this.goodsGroupTag = goodsGroupTag;
    }

    public String getSdaApprovalNo() {
        return sdaApprovalNo;
    }

    public void setSdaApprovalNo(String sdaApprovalNo) {
        this.sdaApprovalNo = sdaApprovalNo;
    }

    public String getSdaProductionCountry() {
        return sdaProductionCountry;
    }

    public void setSdaProductionCountry(String sdaProductionCountry) {
        this.sdaProductionCountry = sdaProductionCountry;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyEnglish() {
        return companyEnglish;
    }

    public void setCompanyEnglish(String companyEnglish) {
        this.companyEnglish = companyEnglish;
    }

    /**
     * Returns the int at this level; GoodsBean has its own brandId, also 0 until set.
     */
    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public void setBrandLogoUrl(String brandLogoUrl) {
        this.brandLogoUrl = brandLogoUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getImageWatermarkSrc() {
        return imageWatermarkSrc;
    }

    public void setImageWatermarkSrc(String imageWatermarkSrc) {
        this.imageWatermarkSrc = imageWatermarkSrc;
    }

    /**
     * Returns text, not a number; null until setPrice is called.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns text; GoodsBean has capacity but no netContent field.
     */
    public String getNetContent() {
        return netContent;
    }

    public void setNetContent(String netContent) {
        this.netContent = netContent;
    }

    /**
     * Returns the top-level rank, which may differ from goods.getGoodsRankTop() since neither is
     * copied from the other.
     */
    public GoodsInfoResultBean.GoodsBean.GoodsRankBean getGoodsRankTop() {
        return goodsRankTop;
    }

    public void setGoodsRankTop(GoodsInfoResultBean.GoodsBean.GoodsRankBean goodsRankTop) {
        this.goodsRankTop = goodsRankTop;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public List<EffectBean> getEffect() {
        return effect;
    }

    public void setEffect(List<EffectBean> effect) {
        this.effect = effect;
    }

    public int getCategoryCateId() {
        return categoryCateId;
    }

    public void setCategoryCateId(int categoryCateId) {
        this.categoryCateId = categoryCateId;
    }

    /**
     * Null until setDetail is called; DetailBean holds title, imgSrc, descp and id.
     */
    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null until set; suit and noSuit are set independently, so both may be present.
     */
    public SuitBean getSuit() {
        return suit;
    }

    public void setSuit(SuitBean suit) {
        this.suit = suit;
    }

    public NoSuitBean getNoSuit() {
        return noSuit;
    }

    public void setNoSuit(NoSuitBean noSuit) {
        this.noSuit = noSuit;
    }

    /**
     * A flat holder with one int and three strings; it repeats the title and imgSrc names used
     * elsewhere but is filled on its own.
     */
    public static class DetailBean implements Serializable {
        private String title;
        private String imgSrc;
        private String descp;
        private int id;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getDescp() {
            return descp;
        }

        public void setDescp(String descp) {
            this.descp = descp;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Holds a name and a list of id strings; NoSuitBean below has the same shape.
     */
    public static class SuitBean implements Serializable {
        private String name;
        private List<String> compositionIds;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the list as stored; the ids are Strings and nothing in this class checks them
         * against any other field.
         */
        public List<String> getCompositionIds() {
            return compositionIds;
        }

        public void setCompositionIds(List<String> compositionIds) {
            this.compositionIds = compositionIds;
        }
    }

    /**
     * Same fields as SuitBean but a separate class, so the two need separate handling code.
     */
    public static class NoSuitBean implements Serializable {
        private String name;
        private List<String> compositionIds;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns NoSuitBean's own list, separate from any SuitBean list.
         */
        public List<String> getCompositionIds() {
            return compositionIds;
        }

        public void setCompositionIds(List<String> compositionIds) {
            this.compositionIds = compositionIds;
        }
    }

    /**
     * Returns the list typed to the parent CompositionBean, so elements may be either that class
     * or the nested subclass; casting an element to the subclass throws ClassCastException for
     * parent instances.
     */
    public List<cn.zaldemex.p.bean.CompositionBean> getComposition() {
        return composition;
    }

    /**
     * Stores the caller's list as is; passing null clears it.
     */
    public void setComposition(List<cn.zaldemex.p.bean.CompositionBean> composition) {
        this.composition = composition;
    }

    /**
     * Reads the top-level id, not goods.getId().
     */
    public int getId() {
        return id;
    }

    /**
     * Sets only the top-level id; goods.id keeps its own value.
     */
    public void setId(int id) {
        this.id = id;
    }
}
