package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;
import cn.zaldemex.p.bean.CompositionBean;

public class GoodsInfoResultBean implements Serializable {
    public static class SafetyBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        private String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
        private List<String> composition;

        public List<String> getComposition() {
            return composition;
        }

        public void setComposition(List<String> composition) {
            this.composition = composition;
        }
        private String num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
        private String percent;

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }
    }

    public static class GoodsBean implements Serializable {
        public static class GoodsRankBean implements Serializable {
            private String listTime;

            public String getListTime() {
                return listTime;
            }

            public void setListTime(String listTime) {
                this.listTime = listTime;
            }
            private String categoryName;

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }
            private int sortNum;

            public int getSortNum() {
                return sortNum;
            }

            public void setSortNum(int sortNum) {
                this.sortNum = sortNum;
            }
            private int dataCategoryListsId;

            public int getDataCategoryListsId() {
                return dataCategoryListsId;
            }

            public void setDataCategoryListsId(int dataCategoryListsId) {
                this.dataCategoryListsId = dataCategoryListsId;
            }
            private long publishTime;

            public long getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(long publishTime) {
                this.publishTime = publishTime;
            }
            private List<DataCategoryBean.EntityRelationBean> entityRelations;

            public List<DataCategoryBean.EntityRelationBean> getEntityRelations() {
                return entityRelations;
            }

            public void setEntityRelations(List<DataCategoryBean.EntityRelationBean> entityRelations) {
                this.entityRelations = entityRelations;
            }
        }

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
        private String imageSrc;

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }
        private String titleCh;

        public String getTitleCh() {
            return titleCh;
        }

        public void setTitleCh(String titleCh) {
            this.titleCh = titleCh;
        }
        private String titleEn;

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }
        private String goodsGroupTag;

        public String getGoodsGroupTag() {
            return goodsGroupTag;
        }

        public void setGoodsGroupTag(String goodsGroupTag) {
            this.goodsGroupTag = goodsGroupTag;
        }
        private String standardPriceCapacity;

        public String getStandardPriceCapacity() {
            return standardPriceCapacity;
        }

        public void setStandardPriceCapacity(String standardPriceCapacity) {
            this.standardPriceCapacity = standardPriceCapacity;
        }
        private List<GoodsInfoResultBean.SafetyBean> safety;

        public List<GoodsInfoResultBean.SafetyBean> getSafety() {
            return safety;
        }

        public void setSafety(List<GoodsInfoResultBean.SafetyBean> safety) {
            this.safety = safety;
        }
        private double safetyNum;

        public double getSafetyNum() {
            return safetyNum;
        }

        public void setSafetyNum(double safetyNum) {
            this.safetyNum = safetyNum;
        }
        private String dataTypeStr;

        public String getDataTypeStr() {
            return dataTypeStr;
        }

        public void setDataTypeStr(String dataTypeStr) {
            this.dataTypeStr = dataTypeStr;
        }
        private int recordType;

        public int getRecordType() {
            return recordType;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }
        private String sdaApprovalNo;

        public String getSdaApprovalNo() {
            return sdaApprovalNo;
        }

        public void setSdaApprovalNo(String sdaApprovalNo) {
            this.sdaApprovalNo = sdaApprovalNo;
        }
        private String logoutTag;

        public String getLogoutTag() {
            return logoutTag;
        }

        public void setLogoutTag(String logoutTag) {
            this.logoutTag = logoutTag;
        }
        private GoodsInfoResultBean.GoodsBean.GoodsRankBean goodsRankTop;

        public GoodsInfoResultBean.GoodsBean.GoodsRankBean getGoodsRankTop() {
            return goodsRankTop;
        }

        public void setGoodsRankTop(GoodsInfoResultBean.GoodsBean.GoodsRankBean goodsRankTop) {
            this.goodsRankTop = goodsRankTop;
        }
        private int userCollectionType;

        public int getUserCollectionType() {
            return userCollectionType;
        }

        public void setUserCollectionType(int userCollectionType) {
            this.userCollectionType = userCollectionType;
        }
        private int brandId;

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }
        private String brandImageSrc;

        public String getBrandImageSrc() {
            return brandImageSrc;
        }

        public void setBrandImageSrc(String brandImageSrc) {
            this.brandImageSrc = brandImageSrc;
        }
        private String brandName;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
        private int productType;

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }
        private int sourceType;

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }
        private int categoryCateId;

        public int getCategoryCateId() {
            return categoryCateId;
        }

        public void setCategoryCateId(int categoryCateId) {
            this.categoryCateId = categoryCateId;
        }
        private int dataType;

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }
        private Integer novelCoronavirus;

        public Integer getNovelCoronavirus() {
            return novelCoronavirus;
        }

        public void setNovelCoronavirus(Integer novelCoronavirus) {
            this.novelCoronavirus = novelCoronavirus;
        }
        private int sdaUsage;

        public int getSdaUsage() {
            return sdaUsage;
        }

        public void setSdaUsage(int sdaUsage) {
            this.sdaUsage = sdaUsage;
        }
        private String sdaPrecautions;

        public String getSdaPrecautions() {
            return sdaPrecautions;
        }

        public void setSdaPrecautions(String sdaPrecautions) {
            this.sdaPrecautions = sdaPrecautions;
        }
        private String activeIngredients;

        public String getActiveIngredients() {
            return activeIngredients;
        }

        public void setActiveIngredients(String activeIngredients) {
            this.activeIngredients = activeIngredients;
        }
        private String mainIngredients;

        public String getMainIngredients() {
            return mainIngredients;
        }

        public void setMainIngredients(String mainIngredients) {
            this.mainIngredients = mainIngredients;
        }
        private String description;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
        private int isCanReused;

        public int getIsCanReused() {
            return isCanReused;
        }

        public void setIsCanReused(int isCanReused) {
            this.isCanReused = isCanReused;
        }
        private int haveBreathingValve;

        public int getHaveBreathingValve() {
            return haveBreathingValve;
        }

        public void setHaveBreathingValve(int haveBreathingValve) {
            this.haveBreathingValve = haveBreathingValve;
        }
        private String sdaStandardsRegulationsInfos;

        public String getSdaStandardsRegulationsInfos() {
            return sdaStandardsRegulationsInfos;
        }

        public void setSdaStandardsRegulationsInfos(String sdaStandardsRegulationsInfos) {
            this.sdaStandardsRegulationsInfos = sdaStandardsRegulationsInfos;
        }
        private String sdaShelfLife;

        public String getSdaShelfLife() {
            return sdaShelfLife;
        }

        public void setSdaShelfLife(String sdaShelfLife) {
            this.sdaShelfLife = sdaShelfLife;
        }
        private String sdaStorageConditions;

        public String getSdaStorageConditions() {
            return sdaStorageConditions;
        }

        public void setSdaStorageConditions(String sdaStorageConditions) {
            this.sdaStorageConditions = sdaStorageConditions;
        }
        private String modelPack;

        public String getModelPack() {
            return modelPack;
        }

        public void setModelPack(String modelPack) {
            this.modelPack = modelPack;
        }
        private String approval;

        public String getApproval() {
            return approval;
        }

        public void setApproval(String approval) {
            this.approval = approval;
        }
        private long sdaApprovalDate;

        public long getSdaApprovalDate() {
            return sdaApprovalDate;
        }

        public void setSdaApprovalDate(long sdaApprovalDate) {
            this.sdaApprovalDate = sdaApprovalDate;
        }
        private String sdaRegisteredValidity;

        public String getSdaRegisteredValidity() {
            return sdaRegisteredValidity;
        }

        public void setSdaRegisteredValidity(String sdaRegisteredValidity) {
            this.sdaRegisteredValidity = sdaRegisteredValidity;
        }
        private String sdaProductionEnterpriseInfos;

        public String getSdaProductionEnterpriseInfos() {
            return sdaProductionEnterpriseInfos;
        }

        public void setSdaProductionEnterpriseInfos(String sdaProductionEnterpriseInfos) {
            this.sdaProductionEnterpriseInfos = sdaProductionEnterpriseInfos;
        }
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        private String alias;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
        private List<GoodsInfoResultBean.InfoCompositionBean> simplePackagingIngredients;

        public List<GoodsInfoResultBean.InfoCompositionBean> getSimplePackagingIngredients() {
            return simplePackagingIngredients;
        }

        public void setSimplePackagingIngredients(List<GoodsInfoResultBean.InfoCompositionBean> simplePackagingIngredients) {
            this.simplePackagingIngredients = simplePackagingIngredients;
        }
        private List<GoodsInfoResultBean.InfoCompositionBean> simpleStandardIngredients;

        public List<GoodsInfoResultBean.InfoCompositionBean> getSimpleStandardIngredients() {
            return simpleStandardIngredients;
        }

        public void setSimpleStandardIngredients(List<GoodsInfoResultBean.InfoCompositionBean> simpleStandardIngredients) {
            this.simpleStandardIngredients = simpleStandardIngredients;
        }
        private String company;

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
        private String capacity;

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }
        private String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
        private String cpsType;

        public String getCpsType() {
            return cpsType;
        }

        public void setCpsType(String cpsType) {
            this.cpsType = cpsType;
        }
        private String imageLitimgSrc;

        public String getImageLitimgSrc() {
            return imageLitimgSrc;
        }

        public void setImageLitimgSrc(String imageLitimgSrc) {
            this.imageLitimgSrc = imageLitimgSrc;
        }
        private String country;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
        private String companyEnglish;

        public String getCompanyEnglish() {
            return companyEnglish;
        }

        public void setCompanyEnglish(String companyEnglish) {
            this.companyEnglish = companyEnglish;
        }

        private String imageWatermarkSrc;

        public String getImageWatermarkSrc() {
            return imageWatermarkSrc;
        }

        public void setImageWatermarkSrc(String imageWatermarkSrc) {
            this.imageWatermarkSrc = imageWatermarkSrc;
        }
    }

    public static class InfoCompositionBean implements Serializable {
    }

    public static class CompositionBean extends cn.zaldemex.p.bean.CompositionBean {
    }

    public static class ParamBean implements Serializable {
        private String attributeName;

        public String getAttributeName() {
            return attributeName;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }
    }

    private List<GoodsInfoResultBean.SafetyBean> safety;

    public List<GoodsInfoResultBean.SafetyBean> getSafety() {
        return safety;
    }

    public void setSafety(List<GoodsInfoResultBean.SafetyBean> safety) {
        this.safety = safety;
    }
    private GoodsInfoResultBean.GoodsBean goods;

    public GoodsInfoResultBean.GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsInfoResultBean.GoodsBean goods) {
        this.goods = goods;
    }
    private List<GoodsInfoResultBean.ParamBean> goodsParam;

    public List<GoodsInfoResultBean.ParamBean> getGoodsParam() {
        return goodsParam;
    }

    public void setGoodsParam(List<GoodsInfoResultBean.ParamBean> goodsParam) {
        this.goodsParam = goodsParam;
    }
    private List<EntityProductDetailBean.ResultBean.EntityTag> entityTag;

    public List<EntityProductDetailBean.ResultBean.EntityTag> getEntityTag() {
        return entityTag;
    }

    public void setEntityTag(List<EntityProductDetailBean.ResultBean.EntityTag> entityTag) {
        this.entityTag = entityTag;
    }
    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
    private List<String> goodsGroupTagName;

    public List<String> getGoodsGroupTagName() {
        return goodsGroupTagName;
    }

    public void setGoodsGroupTagName(List<String> goodsGroupTagName) {
        this.goodsGroupTagName = goodsGroupTagName;
    }
    private int isNewGoodsGroup;

    public int getIsNewGoodsGroup() {
        return isNewGoodsGroup;
    }

    public void setIsNewGoodsGroup(int isNewGoodsGroup) {
        this.isNewGoodsGroup = isNewGoodsGroup;
    }
    private EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps;

    public EntityProductDetailBean.ResultBean.EntityAdCpsBean getEntityAdCps() {
        return entityAdCps;
    }

    public void setEntityAdCps(EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps) {
        this.entityAdCps = entityAdCps;
    }
    private List<ProductCompareBean> collocation;

    public List<ProductCompareBean> getCollocation() {
        return collocation;
    }

    public void setCollocation(List<ProductCompareBean> collocation) {
        this.collocation = collocation;
    }
    private List<ProductCompareBean> compare;

    public List<ProductCompareBean> getCompare() {
        return compare;
    }

    public void setCompare(List<ProductCompareBean> compare) {
        this.compare = compare;
    }
    private XiaoConfigBean xiao_config;

    public XiaoConfigBean getXiao_config() {
        return xiao_config;
    }

    public void setXiao_config(XiaoConfigBean xiao_config) {
        this.xiao_config = xiao_config;
    }
    private List<TagArticleListItemBean> articleList;

    public List<TagArticleListItemBean> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<TagArticleListItemBean> articleList) {
        this.articleList = articleList;
    }
    private XieConfigBean xie_config;

    public XieConfigBean getXie_config() {
        return xie_config;
    }

    public void setXie_config(XieConfigBean xie_config) {
        this.xie_config = xie_config;
    }
    private XieSpecialConfigBean xieSpecialConfig;

    public XieSpecialConfigBean getXieSpecialConfig() {
        return xieSpecialConfig;
    }

    public void setXieSpecialConfig(XieSpecialConfigBean xieSpecialConfig) {
        this.xieSpecialConfig = xieSpecialConfig;
    }
    private String titleCh;

    public String getTitleCh() {
        return titleCh;
    }

    public void setTitleCh(String titleCh) {
        this.titleCh = titleCh;
    }
    private String titleEn;

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }
    private int mid;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
    private String imageSrc;

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }
    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
    private String goodsGroupTag;

    public String getGoodsGroupTag() {
        return goodsGroupTag;
    }

    public void setGoodsGroupTag(String goodsGroupTag) {
        this.goodsGroupTag = goodsGroupTag;
    }
    private String sdaApprovalNo;

    public String getSdaApprovalNo() {
        return sdaApprovalNo;
    }

    public void setSdaApprovalNo(String sdaApprovalNo) {
        this.sdaApprovalNo = sdaApprovalNo;
    }
    private String sdaProductionCountry;

    public String getSdaProductionCountry() {
        return sdaProductionCountry;
    }

    public void setSdaProductionCountry(String sdaProductionCountry) {
        this.sdaProductionCountry = sdaProductionCountry;
    }
    private String company;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
    private String companyEnglish;

    public String getCompanyEnglish() {
        return companyEnglish;
    }

    public void setCompanyEnglish(String companyEnglish) {
        this.companyEnglish = companyEnglish;
    }
    private int brandId;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }
    private String brandLogoUrl;

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public void setBrandLogoUrl(String brandLogoUrl) {
        this.brandLogoUrl = brandLogoUrl;
    }
    private String brandName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }
    private String imageWatermarkSrc;

    public String getImageWatermarkSrc() {
        return imageWatermarkSrc;
    }

    public void setImageWatermarkSrc(String imageWatermarkSrc) {
        this.imageWatermarkSrc = imageWatermarkSrc;
    }
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    private String netContent;

    public String getNetContent() {
        return netContent;
    }

    public void setNetContent(String netContent) {
        this.netContent = netContent;
    }
    private String goodsRankTop;

    public String getGoodsRankTop() {
        return goodsRankTop;
    }

    public void setGoodsRankTop(String goodsRankTop) {
        this.goodsRankTop = goodsRankTop;
    }
    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
    private List<EffectBean> effect;

    public List<EffectBean> getEffect() {
        return effect;
    }

    public void setEffect(List<EffectBean> effect) {
        this.effect = effect;
    }
    private int categoryCateId;

    public int getCategoryCateId() {
        return categoryCateId;
    }

    public void setCategoryCateId(int categoryCateId) {
        this.categoryCateId = categoryCateId;
    }
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    private SuitBean suit;

    public SuitBean getSuit() {
        return suit;
    }

    public void setSuit(SuitBean suit) {
        this.suit = suit;
    }
    private NoSuitBean noSuit;

    public NoSuitBean getNoSuit() {
        return noSuit;
    }

    public void setNoSuit(NoSuitBean noSuit) {
        this.noSuit = noSuit;
    }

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

    public static class SuitBean implements Serializable {
        private String name;
        private List<String> compositionIds;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getCompositionIds() {
            return compositionIds;
        }

        public void setCompositionIds(List<String> compositionIds) {
            this.compositionIds = compositionIds;
        }
    }

    public static class NoSuitBean implements Serializable {
        private String name;
        private List<String> compositionIds;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getCompositionIds() {
            return compositionIds;
        }

        public void setCompositionIds(List<String> compositionIds) {
            this.compositionIds = compositionIds;
        }
    }

    private List<CompositionBean> composition;
    private int id;

    public List<CompositionBean> getComposition() {
        return composition;
    }

    public void setComposition(List<CompositionBean> composition) {
        this.composition = composition;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
