/*
 * Holds one response as a tree of plain mutable objects: the outer class carries msg, ret and a
 * single ResultBean, and ResultBean fans out into an action record, an entity record and lists of
 * articles, comment comparisons, effect comparisons, entity details and cps comparisons. No method
 * computes anything; each getter returns its field and each setter overwrites it. A tree is built
 * by creating nodes with their no-argument constructors and wiring children in with setters or
 * direct field writes, in any order, except that an ArticleBean can only be created through an
 * existing ResultBean. Fields are public as well as wrapped, so both routes read and write the
 * same state, and unset references stay null at every level.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.CompareCpsBean;

import java.util.List;

/**
 * The top-level node keeps no rule between its three fields: result may be null whatever ret
 * holds, and nothing checks msg against ret, so a reader must test result for null before walking
 * into the tree.
 */
public class EntityProductCompareDetailBean {
    /**
     * msg is a plain String reference, null until assigned; null and an empty string are separate
     * states, and setMsg filters neither.
     */
    public String msg;

    /**
     * result is the single entry into the nested tree and is held by reference, so changes made
     * through the object returned by getResult show up in this bean too.
     */
    public ResultBean result;

    /**
     * ret is a primitive int, so it can never be null and starts at 0; a bean whose ret was never
     * written reads the same as one written with 0.
     */
    public int ret;

    /**
     * The only constructor takes no arguments and leaves msg and result null and ret at 0; each
     * nested type follows the same pattern, so a fresh tree is empty until filled.
     */
    public EntityProductCompareDetailBean() {
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * getResult hands back the stored reference itself, not a copy, so a caller that mutates the
     * returned ResultBean or its lists changes this bean's state.
     */
    public ResultBean getResult() {
        return this.result;
    }

    public int getRet() {
        return this.ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * setResult stores the argument as given, null included, replacing any previous ResultBean
     * without touching the old one.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * ResultBean groups one ActionBean, one EntityBean and six lists; it is a static nested class,
     * so it can be created without an instance of the outer class, and one result can carry many
     * entries per section.
     */
    public static class ResultBean {
        /**
         * action and entity are single objects, not lists, and both start null; ActionBean and
         * EntityBean share the field names cid1, cid2, createStamp, hidden, sid and updateStamp
         * but are unrelated types, so one cannot be passed where the other is expected.
         */
        public ActionBean action;
        public EntityBean entity;
        /**
         * titleTagList is the one list of plain Strings in ResultBean; like the other lists it is
         * null rather than empty until set, so iterating it without a null check throws
         * NullPointerException.
         */
        public List<String> titleTagList;
        /**
         * articleList holds ArticleBean, the one inner (non-static) class here, so every element
         * carries a hidden reference to the ResultBean that created it, which need not be the
         * ResultBean whose list it sits in.
         */
        public List<ArticleBean> articleList;
        /**
         * Nothing ties the number or order of commentCompare entries to entityInfo or to any other
         * list, so code that pairs the lists by index must compare their sizes itself.
         */
        public List<CommentCompareBean> commentCompare;
        /**
         * effectCompare holds EffectCompareBean groups, and each group nests its own list of
         * CompareGoodsItemBean, which in turn nests a list of DwbMainCompostionBean, giving three
         * levels of lists below ResultBean.
         */
        public List<EffectCompareBean> effectCompare;
        /**
         * entityInfo is the deepest branch of the tree: each EntityInfoBean carries an
         * EntityAdCpsBean, a GoodsRankTopBean and four lists of its own, some of which nest
         * further lists.
         */
        public List<EntityInfoBean> entityInfo;
        /**
         * Only this field uses a type from outside the nested tree: CompareCpsBean, imported from
         * cn.zaldemex.p.bean.
         */
        public List<CompareCpsBean> cpsCompare;

        /**
         * Leaves all eight fields null; no list is pre-created, so a caller wanting to add to,
         * say, articleList must first call setArticleList with a list of its own.
         */
        public ResultBean() {
        }

        public ActionBean getAction() {
            return this.action;
        }

        /**
         * Returns the stored list itself, which may be null; adding to or removing from it changes
         * this ResultBean's content directly.
         */
        public List<ArticleBean> getArticleList() {
            return this.articleList;
        }

        public List<CommentCompareBean> getCommentCompare() {
            return this.commentCompare;
        }

        public List<CompareCpsBean> getCpsCompare() {
            return this.cpsCompare;
        }

        public List<EffectCompareBean> getEffectCompare() {
            return this.effectCompare;
        }

        public EntityBean getEntity() {
            return this.entity;
        }

        public List<EntityInfoBean> getEntityInfo() {
            return this.entityInfo;
        }

        public List<String> getTitleTagList() {
            return this.titleTagList;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        /**
         * Keeps the caller's list object rather than copying it, so later changes the caller makes
         * to that list are visible here, and two ResultBeans given the same list share it.
         */
        public void setArticleList(List<ArticleBean> articleList) {
            this.articleList = articleList;
        }

        public void setCommentCompare(List<CommentCompareBean> commentCompare) {
            this.commentCompare = commentCompare;
        }

        public void setCpsCompare(List<CompareCpsBean> cpsCompare) {
            this.cpsCompare = cpsCompare;
        }

        public void setEffectCompare(List<EffectCompareBean> effectCompare) {
            this.effectCompare = effectCompare;
        }

        public void setEntity(EntityBean entity) {
            this.entity = entity;
        }

        public void setEntityInfo(List<EntityInfoBean> entityInfo) {
            this.entityInfo = entityInfo;
        }

        public void setTitleTagList(List<String> titleTagList) {
            this.titleTagList = titleTagList;
        }

        /**
         * ActionBean is a flat record of nine scalar fields and one untyped list; its getters and
         * setters read and write the fields one to one, with no checks or conversions.
         */
        public static class ActionBean {
            /**
             * cid1 and cid2 are ints starting at 0, as are useGoods1 and useGoods2 below; the same
             * numbered cid pairing appears again in EntityBean, with extra count fields there.
             */
            public int cid1;
            public int cid2;
            public int clikeId;
            /**
             * createStamp and updateStamp are 32-bit ints, so each holds at most 2147483647; a
             * larger incoming value cannot be kept in them without a wider type, and nothing
             * checks that updateStamp is not below createStamp.
             */
            public int createStamp;
            /**
             * hidden is an int, not a boolean, so any int value fits; no code here limits it to 0
             * and 1 or reads it as a flag.
             */
            public int hidden;
            /**
             * sid is the only String in ActionBean and may be null independently of every int
             * field.
             */
            public String sid;
            public int updateStamp;
            public int useGoods1;
            public int useGoods2;
            /**
             * objList is declared List<?>, so code holding it can read elements only as Object and
             * can add nothing except null.
             */
            public List<?> objList;

            public ActionBean() {
            }

            public int getCid1() {
                return this.cid1;
            }

            public int getCid2() {
                return this.cid2;
            }

            public int getClikeId() {
                return this.clikeId;
            }

            public int getCreateStamp() {
                return this.createStamp;
            }

            public int getHidden() {
                return this.hidden;
            }

            public List<?> getObjList() {
                return this.objList;
            }

            public String getSid() {
                return this.sid;
            }

            public int getUpdateStamp() {
                return this.updateStamp;
            }

            public int getUseGoods1() {
                return this.useGoods1;
            }

            public int getUseGoods2() {
                return this.useGoods2;
            }

            public void setCid1(int cid1) {
                this.cid1 = cid1;
            }

            public void setCid2(int cid2) {
                this.cid2 = cid2;
            }

            public void setClikeId(int clikeId) {
                this.clikeId = clikeId;
            }

            public void setCreateStamp(int createStamp) {
                this.createStamp = createStamp;
            }

            public void setHidden(int hidden) {
                this.hidden = hidden;
            }

            /**
             * Accepts a List of any element type, for example a List<String> or a List<Integer>,
             * and keeps it unchanged; readers of getObjList no longer see that element type and
             * must cast each element themselves.
             */
            public void setObjList(List<?> objList) {
                this.objList = objList;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public void setUpdateStamp(int updateStamp) {
                this.updateStamp = updateStamp;
            }

            public void setUseGoods1(int useGoods1) {
                this.useGoods1 = useGoods1;
            }

            public void setUseGoods2(int useGoods2) {
                this.useGoods2 = useGoods2;
            }
        }

        /**
         * EntityBean is a flat record of fifteen fields, thirteen ints and two Strings; nothing
         * derives one field from another, so counts such as hitNum, hotNum and visitNum hold only
         * what was set.
         */
        public static class EntityBean {
            public int cid1;
            /**
             * cid1LikeNum and cid1UseNum sit beside cid1, and cid2LikeNum and cid2UseNum beside
             * cid2; the code keeps no link between them, so changing cid1 leaves its two counts
             * untouched.
             */
            public int cid1LikeNum;
            public int cid1UseNum;
            public int cid2;
            public int cid2LikeNum;
            public int cid2UseNum;
            public int createStamp;
            public int hidden;
            public int hitNum;
            public int hotNum;
            /**
             * id is an int here while ArticleBean uses long ids; a value above 2147483647 fits
             * there but not here.
             */
            public int id;
            /**
             * mids is held as a single String, not a list; any splitting of it into parts is left
             * to the caller, and null is allowed.
             */
            public String mids;
            public String sid;
            public int updateStamp;
            public int visitNum;

            public EntityBean() {
            }

            public int getCid1() {
                return this.cid1;
            }

            public int getCid1LikeNum() {
                return this.cid1LikeNum;
            }

            public int getCid1UseNum() {
                return this.cid1UseNum;
            }

            public int getCid2() {
                return this.cid2;
            }

            public int getCid2LikeNum() {
                return this.cid2LikeNum;
            }

            public int getCid2UseNum() {
                return this.cid2UseNum;
            }

            public int getCreateStamp() {
                return this.createStamp;
            }

            public int getHidden() {
                return this.hidden;
            }

            public int getHitNum() {
                return this.hitNum;
            }

            public int getHotNum() {
                return this.hotNum;
            }

            public int getId() {
                return this.id;
            }

            public String getMids() {
                return this.mids;
            }

            public String getSid() {
                return this.sid;
            }

            public int getUpdateStamp() {
                return this.updateStamp;
            }

            public int getVisitNum() {
                return this.visitNum;
            }

            public void setCid1(int cid1) {
                this.cid1 = cid1;
            }

            public void setCid1LikeNum(int cid1LikeNum) {
                this.cid1LikeNum = cid1LikeNum;
            }

            public void setCid1UseNum(int cid1UseNum) {
                this.cid1UseNum = cid1UseNum;
            }

            public void setCid2(int cid2) {
                this.cid2 = cid2;
            }

            public void setCid2LikeNum(int cid2LikeNum) {
                this.cid2LikeNum = cid2LikeNum;
            }

            public void setCid2UseNum(int cid2UseNum) {
                this.cid2UseNum = cid2UseNum;
            }

            public void setCreateStamp(int createStamp) {
                this.createStamp = createStamp;
            }

            public void setHidden(int hidden) {
                this.hidden = hidden;
            }

            public void setHitNum(int hitNum) {
                this.hitNum = hitNum;
            }

            public void setHotNum(int hotNum) {
                this.hotNum = hotNum;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMids(String mids) {
                this.mids = mids;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public void setUpdateStamp(int updateStamp) {
                this.updateStamp = updateStamp;
            }

            public void setVisitNum(int visitNum) {
                this.visitNum = visitNum;
            }
        }

        /**
         * ArticleBean lacks the static modifier that every sibling type has, which makes it an
         * inner class: new ArticleBean() compiles only inside ResultBean instance code, and
         * elsewhere an instance is made with an existing result, as in resultBean.new
         * ArticleBean().
         */
        public class ArticleBean {
            public String articleAuthor;
            /**
             * articleId, goodsId and id are long here, unlike the int ids and goodsId fields
             * elsewhere in the tree. Comparing an int goodsId of 123 with 123L widens the int and
             * yields true, but putting a long from here into an int field needs a cast that drops
             * the high bits: (int) 4294967419L gives 123.
             */
            public long articleId;
            public String articleImageSrc;
            public String articleTitle;
            public long goodsId;
            public long id;
            /**
             * type is a free-form String; no constant set or enum restricts it, and null is
             * allowed.
             */
            public String type;

            /**
             * Leaves every field at its default: 0L for the three longs and null for the four
             * Strings.
             */
            public ArticleBean() {
            }

            public String getArticleAuthor() {
                return this.articleAuthor;
            }

            public long getArticleId() {
                return this.articleId;
            }

            public String getArticleImageSrc() {
                return this.articleImageSrc;
            }

            public String getArticleTitle() {
                return this.articleTitle;
            }

            public long getGoodsId() {
                return this.goodsId;
            }

            public long getId() {
                return this.id;
            }

            public String getType() {
                return this.type;
            }

            public void setArticleAuthor(String articleAuthor) {
                this.articleAuthor = articleAuthor;
            }

            public void setArticleId(long articleId) {
                this.articleId = articleId;
            }

            public void setArticleImageSrc(String articleImageSrc) {
                this.articleImageSrc = articleImageSrc;
            }

            public void setArticleTitle(String articleTitle) {
                this.articleTitle = articleTitle;
            }

            public void setGoodsId(long goodsId) {
                this.goodsId = goodsId;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * CommentCompareBean holds one row of comment comparison data: two float scores, an int
         * count, an int goodsId and a String content; nothing checks that commentNum is
         * non-negative or that the scores stay in any range.
         */
        public static class CommentCompareBean {
            /**
             * avgScore and skinGrade are float, which keeps about seven significant digits; 4.1f
             * is stored as the nearest float and widens to 4.099999904632568 as a double, so
             * compare such values with a tolerance rather than ==.
             */
            public float avgScore;
            public int commentNum;
            public String content;
            /**
             * goodsId is an int here but a long in ArticleBean; matching a comment row to an
             * article by goodsId works through widening, for example 42 == 42L is true.
             */
            public int goodsId;
            public float skinGrade;

            public CommentCompareBean() {
            }

            public float getAvgScore() {
                return this.avgScore;
            }

            public int getCommentNum() {
                return this.commentNum;
            }

            public String getContent() {
                return this.content;
            }

            public int getGoodsId() {
                return this.goodsId;
            }

            public float getSkinGrade() {
                return this.skinGrade;
            }

            public void setAvgScore(float avgScore) {
                this.avgScore = avgScore;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setSkinGrade(float skinGrade) {
                this.skinGrade = skinGrade;
            }
        }

        /**
         * EntityInfoBean is the widest node: dozens of scalar fields plus one EntityAdCpsBean, one
         * GoodsRankTopBean and four lists. Every getter and setter maps to one field without
         * conversion, so values that arrive as text, such as price, stay text.
         */
        public static class EntityInfoBean {
            public String alias;
            public String applicablePart;
            public String barCode;
            /**
             * brandId, categoryCateId and categoryId are int ids stored beside name Strings; the
             * code never keeps an id and its name in step, so changing one leaves the other as it
             * was.
             */
            public int brandId;
            /**
             * brandImage and brandImageSrc are two separate Strings; nothing fills one from the
             * other, and either may be null.
             */
            public String brandImage;
            public String brandImageSrc;
            public String brandName;
            public int categoryCateId;
            public String categoryCateName;
            public int categoryId;
            public String categoryName;
            public String comment;
            public String company;
            public String companyAddress;
            public String companyEnglish;
            public String countryCn;
            /**
             * cpsType and cpsTypeDesc are both Strings and are set independently; nothing maps one
             * to the other.
             */
            public String cpsType;
            public String cpsTypeDesc;
            /**
             * createTimestamp and updateTimestamp are ints, like the stamp fields in the other
             * nodes, so values above 2147483647 cannot be held, and nothing checks their order.
             */
            public int createTimestamp;
            /**
             * dataType is an int and dataTypeStr a String; both are stored as given and no code
             * here derives one from the other.
             */
            public int dataType;
            public String dataTypeStr;
            public String description;
            /**
             * entityAdCps is a single nested object and may be null even when cpsType or
             * cpsTypeDesc is set, since no rule links them.
             */
            public EntityAdCpsBean entityAdCps;
            /**
             * flag is a plain int; no bit masks or named values are defined for it here, and the
             * composition records carry a flag int of their own.
             */
            public int flag;
            public String flavors;
            public String form;
            public String functions;
            /**
             * goodsRankTop is a single nested node, null when unset, whose own entityRelation list
             * adds one more level of nesting.
             */
            public GoodsRankTopBean goodsRankTop;
            public int hidden;
            public int id;
            /**
             * imageLitimgSrc, imageSrc, imageWatermarkSrc and mainPictureUrl are four independent
             * Strings; any of them can be null while others are set, so a caller choosing one must
             * check each.
             */
            public String imageLitimgSrc;
            public String imageSrc;
            public String imageWatermarkSrc;
            /**
             * This field is a String rather than a boolean, so it can be null, empty or any text;
             * reading it needs a string comparison, not a boolean test.
             */
            public String isSuitablePregnantLactation;
            public int lastOperator;
            public String mainPictureUrl;
            /**
             * mid is a String while id is an int; no code here links the two, and each
             * MainCompositionListBean entry carries a mid String of its own.
             */
            public String mid;
            public String modelPack;
            public String netContent;
            /**
             * price is kept as a String here but as a double in EntityAdCpsChannelBean; turning
             * this text into a number with Double.parseDouble throws NumberFormatException on text
             * that is not a number and NullPointerException on null.
             */
            public String price;
            /**
             * safetyNum is a float, unlike the String num fields in the SafetyBean entries of the
             * safety list, so the two cannot be compared without parsing.
             */
            public float safetyNum;
            public String sdaAgentInfos;
            public String sdaApplicantEnterpriseInfos;
            /**
             * sdaApprovalDate is an int, not a date type, and is stored with no conversion; its
             * unit is not fixed by this code.
             */
            public int sdaApprovalDate;
            public String sdaApprovalNo;
            public String sdaChemistryIndicator;
            public String sdaExecutiveStandard;
            public String sdaFunctionType;
            public String sdaHistory;
            /**
             * sdaIngredientTableSize is a standalone int; it is not computed from sdaIngredients
             * or from the size of mainCompositionList, so it can disagree with either.
             */
            public int sdaIngredientTableSize;
            public String sdaIngredients;
            public String sdaInspectionMethods;
            public String sdaManufacturingTechnology;
            public String sdaMicrobialIndicators;
            public String sdaNoDuplicateIngredients;
            public String sdaNotes;
            public String sdaPrecautions;
            public String sdaProductDesc;
            public String sdaProductionCountry;
            public String sdaProductionCountryName;
            public String sdaProductionEnterpriseInfos;
            public String sdaProductionFactoryInfos;
            public String sdaProductionProvince;
            public String sdaRegisteredStatus;
            public String sdaRegisteredValidity;
            public String sdaSensoryOrgans;
            public String sdaShelfLife;
            public String sdaStandardIngredients;
            /**
             * sdaStandardIngredientsIds is one String, not a list of ints, so any ids inside it
             * must be split and parsed by the caller.
             */
            public String sdaStandardIngredientsIds;
            public String sdaStorageConditions;
            public String sdaSuitableSkinTypes;
            public String sdaUsageMethod;
            public String seriesName;
            public String smell;
            public String sourceId;
            public String standardPriceCapacity;
            public String standardSuitableSkinTypes;
            /**
             * titleCh and titleEn are stored separately and either may be null; there is no
             * fallback from one to the other here.
             */
            public String titleCh;
            public String titleEn;
            public int updateTimestamp;
            /**
             * compareClaimTagList, effect, mainCompositionList and safety are the four lists of
             * this node; each is null until set and is stored by reference, not copied.
             */
            public List<String> compareClaimTagList;
            /**
             * effect entries use DwbMainCompositionBean for their compositions, while safety
             * entries use DwbMainCompositionBeanX; the two composition types overlap in fields but
             * are separate, so records cannot be moved between the lists unchanged.
             */
            public List<EffectBean> effect;
            public List<MainCompositionListBean> mainCompositionList;
            public List<SafetyBean> safety;

            /**
             * Leaves ints at 0, safetyNum at 0.0f and every String, nested object and list null.
             */
            public EntityInfoBean() {
            }

            public String getAlias() {
                return this.alias;
            }

            public String getApplicablePart() {
                return this.applicablePart;
            }

            public String getBarCode() {
                return this.barCode;
            }

            public int getBrandId() {
                return this.brandId;
            }

            public String getBrandImage() {
                return this.brandImage;
            }

            public String getBrandImageSrc() {
                return this.brandImageSrc;
            }

            public String getBrandName() {
                return this.brandName;
            }

            public int getCategoryCateId() {
                return this.categoryCateId;
            }

            public String getCategoryCateName() {
                return this.categoryCateName;
            }

            public int getCategoryId() {
                return this.categoryId;
            }

            public String getCategoryName() {
                return this.categoryName;
            }

            public String getComment() {
                return this.comment;
            }

            public String getCompany() {
                return this.company;
            }

            public String getCompanyAddress() {
                return this.companyAddress;
            }

            public String getCompanyEnglish() {
                return this.companyEnglish;
            }

            public List<String> getCompareClaimTagList() {
                return this.compareClaimTagList;
            }

            public String getCountryCn() {
                return this.countryCn;
            }

            public String getCpsType() {
                return this.cpsType;
            }

            public String getCpsTypeDesc() {
                return this.cpsTypeDesc;
            }

            public int getCreateTimestamp() {
                return this.createTimestamp;
            }

            public int getDataType() {
                return this.dataType;
            }

            public String getDataTypeStr() {
                return this.dataTypeStr;
            }

            public String getDescription() {
                return this.description;
            }

            public List<EffectBean> getEffect() {
                return this.effect;
            }

            public EntityAdCpsBean getEntityAdCps() {
                return this.entityAdCps;
            }

            public int getFlag() {
                return this.flag;
            }

            public String getFlavors() {
                return this.flavors;
            }

            public String getForm() {
                return this.form;
            }

            public String getFunctions() {
                return this.functions;
            }

            public GoodsRankTopBean getGoodsRankTop() {
                return this.goodsRankTop;
            }

            public int getHidden() {
                return this.hidden;
            }

            public int getId() {
                return this.id;
            }

            public String getImageLitimgSrc() {
                return this.imageLitimgSrc;
            }

            public String getImageSrc() {
                return this.imageSrc;
            }

            public String getImageWatermarkSrc() {
                return this.imageWatermarkSrc;
            }

            public String getIsSuitablePregnantLactation() {
                return this.isSuitablePregnantLactation;
            }

            public int getLastOperator() {
                return this.lastOperator;
            }

            public List<MainCompositionListBean> getMainCompositionList() {
                return this.mainCompositionList;
            }

            public String getMainPictureUrl() {
                return this.mainPictureUrl;
            }

            public String getMid() {
                return this.mid;
            }

            public String getModelPack() {
                return this.modelPack;
            }

            public String getNetContent() {
                return this.netContent;
            }

            public String getPrice() {
                return this.price;
            }

            public List<SafetyBean> getSafety() {
                return this.safety;
            }

            public float getSafetyNum() {
                return this.safetyNum;
            }

            public String getSdaAgentInfos() {
                return this.sdaAgentInfos;
            }

            public String getSdaApplicantEnterpriseInfos() {
                return this.sdaApplicantEnterpriseInfos;
            }

            public int getSdaApprovalDate() {
                return this.sdaApprovalDate;
            }

            public String getSdaApprovalNo() {
                return this.sdaApprovalNo;
            }

            public String getSdaChemistryIndicator() {
                return this.sdaChemistryIndicator;
            }

            public String getSdaExecutiveStandard() {
                return this.sdaExecutiveStandard;
            }

            public String getSdaFunctionType() {
                return this.sdaFunctionType;
            }

            public String getSdaHistory() {
                return this.sdaHistory;
            }

            public int getSdaIngredientTableSize() {
                return this.sdaIngredientTableSize;
            }

            public String getSdaIngredients() {
                return this.sdaIngredients;
            }

            public String getSdaInspectionMethods() {
                return this.sdaInspectionMethods;
            }

            public String getSdaManufacturingTechnology() {
                return this.sdaManufacturingTechnology;
            }

            public String getSdaMicrobialIndicators() {
                return this.sdaMicrobialIndicators;
            }

            public String getSdaNoDuplicateIngredients() {
                return this.sdaNoDuplicateIngredients;
            }

            public String getSdaNotes() {
                return this.sdaNotes;
            }

            public String getSdaPrecautions() {
                return this.sdaPrecautions;
            }

            public String getSdaProductDesc() {
                return this.sdaProductDesc;
            }

            public String getSdaProductionCountry() {
                return this.sdaProductionCountry;
            }

            public String getSdaProductionCountryName() {
                return this.sdaProductionCountryName;
            }

            public String getSdaProductionEnterpriseInfos() {
                return this.sdaProductionEnterpriseInfos;
            }

            public String getSdaProductionFactoryInfos() {
                return this.sdaProductionFactoryInfos;
            }

            public String getSdaProductionProvince() {
                return this.sdaProductionProvince;
            }

            public String getSdaRegisteredStatus() {
                return this.sdaRegisteredStatus;
            }

            public String getSdaRegisteredValidity() {
                return this.sdaRegisteredValidity;
            }

            public String getSdaSensoryOrgans() {
                return this.sdaSensoryOrgans;
            }

            public String getSdaShelfLife() {
                return this.sdaShelfLife;
            }

            public String getSdaStandardIngredients() {
                return this.sdaStandardIngredients;
            }

            public String getSdaStandardIngredientsIds() {
                return this.sdaStandardIngredientsIds;
            }

            public String getSdaStorageConditions() {
                return this.sdaStorageConditions;
            }

            public String getSdaSuitableSkinTypes() {
                return this.sdaSuitableSkinTypes;
            }

            public String getSdaUsageMethod() {
                return this.sdaUsageMethod;
            }

            public String getSeriesName() {
                return this.seriesName;
            }

            public String getSmell() {
                return this.smell;
            }

            public String getSourceId() {
                return this.sourceId;
            }

            public String getStandardPriceCapacity() {
                return this.standardPriceCapacity;
            }

            public String getStandardSuitableSkinTypes() {
                return this.standardSuitableSkinTypes;
            }

            public String getTitleCh() {
                return this.titleCh;
            }

            public String getTitleEn() {
                return this.titleEn;
            }

            public int getUpdateTimestamp() {
                return this.updateTimestamp;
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

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setCompanyAddress(String companyAddress) {
                this.companyAddress = companyAddress;
            }

            public void setCompanyEnglish(String companyEnglish) {
                this.companyEnglish = companyEnglish;
            }

            public void setCompareClaimTagList(List<String> compareClaimTagList) {
                this.compareClaimTagList = compareClaimTagList;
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

            public void setDescription(String description) {
                this.description = description;
            }

            public void setEffect(List<EffectBean> effect) {
                this.effect = effect;
            }

            public void setEntityAdCps(EntityAdCpsBean entityAdCps) {
                this.entityAdCps = entityAdCps;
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

            public void setIsSuitablePregnantLactation(String isSuitablePregnantLactation) {
                this.isSuitablePregnantLactation = isSuitablePregnantLactation;
            }

            public void setLastOperator(int lastOperator) {
                this.lastOperator = lastOperator;
            }

            public void setMainCompositionList(List<MainCompositionListBean> mainCompositionList) {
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

            public void setPrice(String price) {
                this.price = price;
            }

            public void setSafety(List<SafetyBean> safety) {
                this.safety = safety;
            }

            public void setSafetyNum(float safetyNum) {
                this.safetyNum = safetyNum;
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

            public void setSdaProductionCountry(String sdaProductionCountry) {
                this.sdaProductionCountry = sdaProductionCountry;
            }

            public void setSdaProductionCountryName(String sdaProductionCountryName) {
                this.sdaProductionCountryName = sdaProductionCountryName;
            }

            public void setSdaProductionEnterpriseInfos(String sdaProductionEnterpriseInfos) {
                this.sdaProductionEnterpriseInfos = sdaProductionEnterpriseInfos;
            }

            public void setSdaProductionFactoryInfos(String sdaProductionFactoryInfos) {
                this.sdaProductionFactoryInfos = sdaProductionFactoryInfos;
            }

            public void setSdaProductionProvince(String sdaProductionProvince) {
                this.sdaProductionProvince = sdaProductionProvince;
            }

            public void setSdaRegisteredStatus(String sdaRegisteredStatus) {
                this.sdaRegisteredStatus = sdaRegisteredStatus;
            }

            public void setSdaRegisteredValidity(String sdaRegisteredValidity) {
                this.sdaRegisteredValidity = sdaRegisteredValidity;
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

            public void setStandardPriceCapacity(String standardPriceCapacity) {
                this.standardPriceCapacity = standardPriceCapacity;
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
             * EntityAdCpsBean is a small record of five ints and one list; its goodsId is an int,
             * like CommentCompareBean's, so the two can be matched with == directly.
             */
            public static class EntityAdCpsBean {
                public int createStamp;
                public int goodsId;
                public int hidden;
                public int id;
                public int updateStamp;
                /**
                 * CpsChannelBean is neither nested in this file nor imported, so it resolves to a
                 * class of that name in package cn.zaldemex.p.bean.newbean.
                 */
                public List<CpsChannelBean> entityAdCpsChannel;

                /**
                 * Leaves the five ints at 0 and entityAdCpsChannel null, so readers of the channel
                 * list need a null check before iterating.
                 */
                public EntityAdCpsBean() {
                }

                public int getCreateStamp() {
                    return this.createStamp;
                }

                public List<CpsChannelBean> getEntityAdCpsChannel() {
                    return this.entityAdCpsChannel;
                }

                public int getGoodsId() {
                    return this.goodsId;
                }

                public int getHidden() {
                    return this.hidden;
                }

                public int getId() {
                    return this.id;
                }

                public int getUpdateStamp() {
                    return this.updateStamp;
                }

                public void setCreateStamp(int createStamp) {
                    this.createStamp = createStamp;
                }

                public void setEntityAdCpsChannel(List<CpsChannelBean> entityAdCpsChannel) {
                    this.entityAdCpsChannel = entityAdCpsChannel;
                }

                public void setGoodsId(int goodsId) {
                    this.goodsId = goodsId;
                }

                public void setHidden(int hidden) {
                    this.hidden = hidden;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setUpdateStamp(int updateStamp) {
                    this.updateStamp = updateStamp;
                }

                /**
                 * EntityAdCpsChannelBean is a static nested class of EntityAdCpsBean, named
                 * EntityAdCpsBean.EntityAdCpsChannelBean from outside, and needs no enclosing
                 * instance; it mixes int, long, double and String fields with no derived values.
                 */
                public static class EntityAdCpsChannelBean {
                    /**
                     * andrioCount and iosCount are separate ints set independently; there is no
                     * total field, so a combined count must be summed by the caller, for example 3
                     * and 4 give 7.
                     */
                    public int andrioCount;
                    /**
                     * androidLink, iosLink and channelLink are three independent Strings; any can
                     * be null while the others are set.
                     */
                    public String androidLink;
                    /**
                     * channelStartTime, channelEndTime and their Commission counterparts are four
                     * independent ints; nothing checks that a start is not after its end.
                     */
                    public int channelEndTime;
                    public int channelEndTimeCommission;
                    public int channelStartTime;
                    public int channelStartTimeCommission;
                    public int channelType;
                    public int createStamp;
                    public String goodsShopTitle;
                    public int hidden;
                    public int id;
                    /**
                     * image and imgSrc are two separate Strings; nothing fills one from the other.
                     */
                    public String image;
                    public String imgSrc;
                    public int iosCount;
                    public String iosLink;
                    /**
                     * isCommission is an int rather than a boolean, so it can take any int value;
                     * nothing here restricts it.
                     */
                    public int isCommission;
                    public int officer;
                    /**
                     * channelGoodsId is a long while the parent EntityAdCpsBean keeps goodsId as
                     * an int, so a channelGoodsId above 2147483647 has no int counterpart there.
                     */
                    public long channelGoodsId;
                    public String channelLink;
                    public String channelName;
                    /**
                     * price and reservePrice are doubles, so decimal amounts are approximations:
                     * 0.1 + 0.2 evaluates to 0.30000000000000004, so sums should be rounded, or
                     * done with BigDecimal, before display or equality checks.
                     */
                    public double price;
                    public double reservePrice;
                    public int updateStamp;

                    /**
                     * Leaves doubles at 0.0, the long at 0L, ints at 0 and Strings null, so a
                     * price of 0.0 cannot be told apart from a price never set.
                     */
                    public EntityAdCpsChannelBean() {
                    }

                    public int getAndrioCount() {
                        return this.andrioCount;
                    }

                    public String getAndroidLink() {
                        return this.androidLink;
                    }

                    public int getChannelEndTime() {
                        return this.channelEndTime;
                    }

                    public int getChannelEndTimeCommission() {
                        return this.channelEndTimeCommission;
                    }

                    public long getChannelGoodsId() {
                        return this.channelGoodsId;
                    }

                    public String getChannelLink() {
                        return this.channelLink;
                    }

                    public String getChannelName() {
                        return this.channelName;
                    }

                    public int getChannelStartTime() {
                        return this.channelStartTime;
                    }

                    public int getChannelStartTimeCommission() {
                        return this.channelStartTimeCommission;
                    }

                    public int getChannelType() {
                        return this.channelType;
                    }

                    public int getCreateStamp() {
                        return this.createStamp;
                    }

                    public String getGoodsShopTitle() {
                        return this.goodsShopTitle;
                    }

                    public int getHidden() {
                        return this.hidden;
                    }

                    public int getId() {
                        return this.id;
                    }

                    public String getImage() {
                        return this.image;
                    }

                    public String getImgSrc() {
                        return this.imgSrc;
                    }

                    public int getIosCount() {
                        return this.iosCount;
                    }

                    public String getIosLink() {
                        return this.iosLink;
                    }

                    public int getIsCommission() {
                        return this.isCommission;
                    }

                    public int getOfficer() {
                        return this.officer;
                    }

                    public double getPrice() {
                        return this.price;
                    }

                    public double getReservePrice() {
                        return this.reservePrice;
                    }

                    public int getUpdateStamp() {
                        return this.updateStamp;
                    }

                    public void setAndrioCount(int andrioCount) {
                        this.andrioCount = andrioCount;
                    }

                    public void setAndroidLink(String androidLink) {
                        this.androidLink = androidLink;
                    }

                    public void setChannelEndTime(int channelEndTime) {
                        this.channelEndTime = channelEndTime;
                    }

                    public void setChannelEndTimeCommission(int channelEndTimeCommission) {
                        this.channelEndTimeCommission = channelEndTimeCommission;
                    }

                    public void setChannelGoodsId(long channelGoodsId) {
                        this.channelGoodsId = channelGoodsId;
                    }

                    public void setChannelLink(String channelLink) {
                        this.channelLink = channelLink;
                    }

                    public void setChannelName(String channelName) {
                        this.channelName = channelName;
                    }

                    public void setChannelStartTime(int channelStartTime) {
                        this.channelStartTime = channelStartTime;
                    }

                    public void setChannelStartTimeCommission(int channelStartTimeCommission) {
                        this.channelStartTimeCommission = channelStartTimeCommission;
                    }

                    public void setChannelType(int channelType) {
                        this.channelType = channelType;
                    }

                    public void setCreateStamp(int createStamp) {
                        this.createStamp = createStamp;
                    }

                    public void setGoodsShopTitle(String goodsShopTitle) {
                        this.goodsShopTitle = goodsShopTitle;
                    }

                    public void setHidden(int hidden) {
                        this.hidden = hidden;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setImage(String image) {
                        this.image = image;
                    }

                    public void setImgSrc(String imgSrc) {
                        this.imgSrc = imgSrc;
                    }

                    public void setIosCount(int iosCount) {
                        this.iosCount = iosCount;
                    }

                    public void setIosLink(String iosLink) {
                        this.iosLink = iosLink;
                    }

                    public void setIsCommission(int isCommission) {
                        this.isCommission = isCommission;
                    }

                    public void setOfficer(int officer) {
                        this.officer = officer;
                    }

                    public void setPrice(double price) {
                        this.price = price;
                    }

                    public void setReservePrice(double reservePrice) {
                        this.reservePrice = reservePrice;
                    }

                    public void setUpdateStamp(int updateStamp) {
                        this.updateStamp = updateStamp;
                    }
                }
            }

            /**
             * GoodsRankTopBean holds one String, five ints and a list of EntityRelationBean;
             * sortNum is stored as given, and the list keeps whatever order the setter received,
             * as nothing here sorts by it.
             */
            public static class GoodsRankTopBean {
                public String categoryName;
                public int dataCategoryListsId;
                public int goodsId;
                public int publishTime;
                public int sortNum;
                public int updateStamp;
                public List<EntityRelationBean> entityRelation;

                public GoodsRankTopBean() {
                }

                public String getCategoryName() {
                    return this.categoryName;
                }

                public int getDataCategoryListsId() {
                    return this.dataCategoryListsId;
                }

                public List<EntityRelationBean> getEntityRelation() {
                    return this.entityRelation;
                }

                public int getGoodsId() {
                    return this.goodsId;
                }

                public int getPublishTime() {
                    return this.publishTime;
                }

                public int getSortNum() {
                    return this.sortNum;
                }

                public int getUpdateStamp() {
                    return this.updateStamp;
                }

                public void setCategoryName(String categoryName) {
                    this.categoryName = categoryName;
                }

                public void setDataCategoryListsId(int dataCategoryListsId) {
                    this.dataCategoryListsId = dataCategoryListsId;
                }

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
                 * EntityRelationBean is a leaf record of two ints and four Strings, with no nested
                 * types or lists.
                 */
                public static class EntityRelationBean {
                    public int id;
                    /**
                     * rid3 and rid3Title are set separately, so the title is never looked up from
                     * the number here.
                     */
                    public int rid3;
                    public String img;
                    /**
                     * img, imgSrc1 and imgSrc2 are three independent Strings; any of them can be
                     * null while the others are set.
                     */
                    public String imgSrc1;
                    public String imgSrc2;
                    public String rid3Title;

                    public EntityRelationBean() {
                    }

                    public int getId() {
                        return this.id;
                    }

                    public String getImg() {
                        return this.img;
                    }

                    public String getImgSrc1() {
                        return this.imgSrc1;
                    }

                    public String getImgSrc2() {
                        return this.imgSrc2;
                    }

                    public int getRid3() {
                        return this.rid3;
                    }

                    public String getRid3Title() {
                        return this.rid3Title;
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
             * MainCompositionListBean is the fullest of three composition record types: it has
             * every field of DwbMainCompositionBeanX plus acneRisk, aliasEn, functions and
             * suitableSkinType, and every field of DwbMainCompositionBean plus acneRisk,
             * riskFactor and unsuitableSkinType. None extends another and their useds lists hold
             * different types, so data moves between them only by copying field by field.
             */
            public static class MainCompositionListBean {
                public String acneRisk;
                public String active;
                public String aliasCh;
                public String aliasEn;
                public String casNo;
                public int createTimestamp;
                public String curUsedName;
                public String descriptionCh;
                public int flag;
                public String functions;
                public int id;
                public String inciCh;
                public String inciEn;
                public String ingredientsCategory;
                public int lastOperator;
                public String mid;
                public String registeredCountry;
                public String riskFactor;
                /**
                 * safetyScoreLowerLimit and safetyScoreUpperLimit are set separately and nothing
                 * enforces lower <= upper; a pair such as lower 3 and upper 1 is stored as is, so
                 * a reader that relies on the order must check it.
                 */
                public int safetyScoreLowerLimit;
                public int safetyScoreUpperLimit;
                public String suitableSkinType;
                public String unsuitableSkinType;
                public int updateTimestamp;
                public String usedPurposeWithCate;
                /**
                 * useds holds UsedsBean, which has the same id and title fields as UsedsBeanX and
                 * UsedsBeanXX but is a distinct type, so a List<UsedsBean> cannot be assigned to a
                 * List<UsedsBeanX> field or the reverse.
                 */
                public List<UsedsBean> useds;

                public MainCompositionListBean() {
                }

                public String getAcneRisk() {
                    return this.acneRisk;
                }

                public String getActive() {
                    return this.active;
                }

                public String getAliasCh() {
                    return this.aliasCh;
                }

                public String getAliasEn() {
                    return this.aliasEn;
                }

                public String getCasNo() {
                    return this.casNo;
                }

                public int getCreateTimestamp() {
                    return this.createTimestamp;
                }

                public String getCurUsedName() {
                    return this.curUsedName;
                }

                public String getDescriptionCh() {
                    return this.descriptionCh;
                }

                public int getFlag() {
                    return this.flag;
                }

                public String getFunctions() {
                    return this.functions;
                }

                public int getId() {
                    return this.id;
                }

                public String getInciCh() {
                    return this.inciCh;
                }

                public String getInciEn() {
                    return this.inciEn;
                }

                public String getIngredientsCategory() {
                    return this.ingredientsCategory;
                }

                public int getLastOperator() {
                    return this.lastOperator;
                }

                public String getMid() {
                    return this.mid;
                }

                public String getRegisteredCountry() {
                    return this.registeredCountry;
                }

                public String getRiskFactor() {
                    return this.riskFactor;
                }

                public int getSafetyScoreLowerLimit() {
                    return this.safetyScoreLowerLimit;
                }

                public int getSafetyScoreUpperLimit() {
                    return this.safetyScoreUpperLimit;
                }

                public String getSuitableSkinType() {
                    return this.suitableSkinType;
                }

                public String getUnsuitableSkinType() {
                    return this.unsuitableSkinType;
                }

                public int getUpdateTimestamp() {
                    return this.updateTimestamp;
                }

                public String getUsedPurposeWithCate() {
                    return this.usedPurposeWithCate;
                }

                public List<UsedsBean> getUseds() {
                    return this.useds;
                }

                public void setAcneRisk(String acneRisk) {
                    this.acneRisk = acneRisk;
                }

                public void setActive(String active) {
                    this.active = active;
                }

                public void setAliasCh(String aliasCh) {
                    this.aliasCh = aliasCh;
                }

                public void setAliasEn(String aliasEn) {
                    this.aliasEn = aliasEn;
                }

                public void setCasNo(String casNo) {
                    this.casNo = casNo;
                }

                public void setCreateTimestamp(int createTimestamp) {
                    this.createTimestamp = createTimestamp;
                }

                public void setCurUsedName(String curUsedName) {
                    this.curUsedName = curUsedName;
                }

                public void setDescriptionCh(String descriptionCh) {
                    this.descriptionCh = descriptionCh;
                }

                public void setFlag(int flag) {
                    this.flag = flag;
                }

                public void setFunctions(String functions) {
                    this.functions = functions;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setInciCh(String inciCh) {
                    this.inciCh = inciCh;
                }

                public void setInciEn(String inciEn) {
                    this.inciEn = inciEn;
                }

                public void setIngredientsCategory(String ingredientsCategory) {
                    this.ingredientsCategory = ingredientsCategory;
                }

                public void setLastOperator(int lastOperator) {
                    this.lastOperator = lastOperator;
                }

                public void setMid(String mid) {
                    this.mid = mid;
                }

                public void setRegisteredCountry(String registeredCountry) {
                    this.registeredCountry = registeredCountry;
                }

                public void setRiskFactor(String riskFactor) {
                    this.riskFactor = riskFactor;
                }

                public void setSafetyScoreLowerLimit(int safetyScoreLowerLimit) {
                    this.safetyScoreLowerLimit = safetyScoreLowerLimit;
                }

                public void setSafetyScoreUpperLimit(int safetyScoreUpperLimit) {
                    this.safetyScoreUpperLimit = safetyScoreUpperLimit;
                }

                public void setSuitableSkinType(String suitableSkinType) {
                    this.suitableSkinType = suitableSkinType;
                }

                public void setUnsuitableSkinType(String unsuitableSkinType) {
                    this.unsuitableSkinType = unsuitableSkinType;
                }

                public void setUpdateTimestamp(int updateTimestamp) {
                    this.updateTimestamp = updateTimestamp;
                }

                public void setUsedPurposeWithCate(String usedPurposeWithCate) {
                    this.usedPurposeWithCate = usedPurposeWithCate;
                }

                public void setUseds(List<UsedsBean> useds) {
                    this.useds = useds;
                }

                /**
                 * UsedsBean is a leaf pair of an int id and a String title; id starts at 0 and
                 * title at null.
                 */
                public static class UsedsBean {
                    public int id;
                    public String title;

                    public UsedsBean() {
                    }

                    public int getId() {
                        return this.id;
                    }

                    public String getTitle() {
                        return this.title;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }
                }
            }

            /**
             * SafetyBean and EffectBean share nine fields: desc, displayName, id, name, num, unit,
             * compositionIds, dwbCompositionIds and dwbMainComposition. SafetyBean adds
             * mainCompositionNum and percent, and its dwbMainComposition list holds
             * DwbMainCompositionBeanX rather than EffectBean's DwbMainCompositionBean.
             */
            public static class SafetyBean {
                public String desc;
                public String displayName;
                public int id;
                /**
                 * mainCompositionNum, num and percent are Strings, so numeric use needs parsing:
                 * Integer.parseInt("12") gives 12, while Integer.parseInt on null, empty text or
                 * text with a trailing percent sign throws NumberFormatException.
                 */
                public String mainCompositionNum;
                public String name;
                public String num;
                public String percent;
                /**
                 * unit is an int stored as given; no code here applies it to num or percent.
                 */
                public int unit;
                /**
                 * compositionIds is a wildcard list readable only as Object, while
                 * dwbCompositionIds is typed; nothing keeps the two id lists the same length or in
                 * step.
                 */
                public List<?> compositionIds;
                /**
                 * dwbCompositionIds holds boxed Integers, which may be null and then throw
                 * NullPointerException when unboxed; compare elements with equals, since == on two
                 * Integer objects of value 1000 can be false while values from -128 to 127 are
                 * cached and compare equal.
                 */
                public List<Integer> dwbCompositionIds;
                /**
                 * dwbMainComposition is not filled from dwbCompositionIds by any code here; the
                 * list of full records and the list of ids are independent, so a record may be
                 * present without its id or the reverse.
                 */
                public List<DwbMainCompositionBeanX> dwbMainComposition;

                public SafetyBean() {
                }

                public List<?> getCompositionIds() {
                    return this.compositionIds;
                }

                public String getDesc() {
                    return this.desc;
                }

                public String getDisplayName() {
                    return this.displayName;
                }

                public List<Integer> getDwbCompositionIds() {
                    return this.dwbCompositionIds;
                }

                public List<DwbMainCompositionBeanX> getDwbMainComposition() {
                    return this.dwbMainComposition;
                }

                public int getId() {
                    return this.id;
                }

                public String getMainCompositionNum() {
                    return this.mainCompositionNum;
                }

                public String getName() {
                    return this.name;
                }

                public String getNum() {
                    return this.num;
                }

                public String getPercent() {
                    return this.percent;
                }

                public int getUnit() {
                    return this.unit;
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

                public void setDwbMainComposition(List<DwbMainCompositionBeanX> dwbMainComposition) {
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

                /**
                 * DwbMainCompositionBeanX is the composition record under SafetyBean; next to
                 * DwbMainCompositionBean it has riskFactor and unsuitableSkinType but lacks
                 * aliasEn, functions and suitableSkinType, so code written for one type cannot
                 * read those fields from the other.
                 */
                public static class DwbMainCompositionBeanX {
                    public String active;
                    public String aliasCh;
                    public String casNo;
                    public int createTimestamp;
                    public String curUsedName;
                    public String descriptionCh;
                    public int flag;
                    public int id;
                    public String inciCh;
                    public String inciEn;
                    public String ingredientsCategory;
                    public int lastOperator;
                    public String mid;
                    public String registeredCountry;
                    public String riskFactor;
                    public int safetyScoreLowerLimit;
                    public int safetyScoreUpperLimit;
                    public String unsuitableSkinType;
                    public int updateTimestamp;
                    public String usedPurposeWithCate;
                    /**
                     * useds here is typed List<UsedsBeanXX>, the third id-and-title type, so only
                     * UsedsBeanXX elements fit.
                     */
                    public List<UsedsBeanXX> useds;

                    public DwbMainCompositionBeanX() {
                    }

                    public String getActive() {
                        return this.active;
                    }

                    public String getAliasCh() {
                        return this.aliasCh;
                    }

                    public String getCasNo() {
                        return this.casNo;
                    }

                    public int getCreateTimestamp() {
                        return this.createTimestamp;
                    }

                    public String getCurUsedName() {
                        return this.curUsedName;
                    }

                    public String getDescriptionCh() {
                        return this.descriptionCh;
                    }

                    public int getFlag() {
                        return this.flag;
                    }

                    public int getId() {
                        return this.id;
                    }

                    public String getInciCh() {
                        return this.inciCh;
                    }

                    public String getInciEn() {
                        return this.inciEn;
                    }

                    public String getIngredientsCategory() {
                        return this.ingredientsCategory;
                    }

                    public int getLastOperator() {
                        return this.lastOperator;
                    }

                    public String getMid() {
                        return this.mid;
                    }

                    public String getRegisteredCountry() {
                        return this.registeredCountry;
                    }

                    public String getRiskFactor() {
                        return this.riskFactor;
                    }

                    public int getSafetyScoreLowerLimit() {
                        return this.safetyScoreLowerLimit;
                    }

                    public int getSafetyScoreUpperLimit() {
                        return this.safetyScoreUpperLimit;
                    }

                    public String getUnsuitableSkinType() {
                        return this.unsuitableSkinType;
                    }

                    public int getUpdateTimestamp() {
                        return this.updateTimestamp;
                    }

                    public String getUsedPurposeWithCate() {
                        return this.usedPurposeWithCate;
                    }

                    public List<UsedsBeanXX> getUseds() {
                        return this.useds;
                    }

                    public void setActive(String active) {
                        this.active = active;
                    }

                    public void setAliasCh(String aliasCh) {
                        this.aliasCh = aliasCh;
                    }

                    public void setCasNo(String casNo) {
                        this.casNo = casNo;
                    }

                    public void setCreateTimestamp(int createTimestamp) {
                        this.createTimestamp = createTimestamp;
                    }

                    public void setCurUsedName(String curUsedName) {
                        this.curUsedName = curUsedName;
                    }

                    public void setDescriptionCh(String descriptionCh) {
                        this.descriptionCh = descriptionCh;
                    }

                    public void setFlag(int flag) {
                        this.flag = flag;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setInciCh(String inciCh) {
                        this.inciCh = inciCh;
                    }

                    public void setInciEn(String inciEn) {
                        this.inciEn = inciEn;
                    }

                    public void setIngredientsCategory(String ingredientsCategory) {
                        this.ingredientsCategory = ingredientsCategory;
                    }

                    public void setLastOperator(int lastOperator) {
                        this.lastOperator = lastOperator;
                    }

                    public void setMid(String mid) {
                        this.mid = mid;
                    }

                    public void setRegisteredCountry(String registeredCountry) {
                        this.registeredCountry = registeredCountry;
                    }

                    public void setRiskFactor(String riskFactor) {
                        this.riskFactor = riskFactor;
                    }

                    public void setSafetyScoreLowerLimit(int safetyScoreLowerLimit) {
                        this.safetyScoreLowerLimit = safetyScoreLowerLimit;
                    }

                    public void setSafetyScoreUpperLimit(int safetyScoreUpperLimit) {
                        this.safetyScoreUpperLimit = safetyScoreUpperLimit;
                    }

                    public void setUnsuitableSkinType(String unsuitableSkinType) {
                        this.unsuitableSkinType = unsuitableSkinType;
                    }

                    public void setUpdateTimestamp(int updateTimestamp) {
                        this.updateTimestamp = updateTimestamp;
                    }

                    public void setUsedPurposeWithCate(String usedPurposeWithCate) {
                        this.usedPurposeWithCate = usedPurposeWithCate;
                    }

                    public void setUseds(List<UsedsBeanXX> useds) {
                        this.useds = useds;
                    }

                    /**
                     * UsedsBeanXX is declared inside DwbMainCompositionBeanX, so from outside it
                     * is named
                     * EntityProductCompareDetailBean.ResultBean.EntityInfoBean.SafetyBean.DwbMainCompositionBeanX.UsedsBeanXX.
                     */
                    public static class UsedsBeanXX {
                        public int id;
                        public String title;

                        public UsedsBeanXX() {
                        }

                        public int getId() {
                            return this.id;
                        }

                        public String getTitle() {
                            return this.title;
                        }

                        public void setId(int id) {
                            this.id = id;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }
                    }
                }
            }

            /**
             * EffectBean adds to the shared shape two Strings, compareName and displayCompareName,
             * and five ints: displayCompare, displayCompareSort, displayType, effectId and index.
             * Nothing here sorts by displayCompareSort or index, so list order is the order the
             * setter received.
             */
            public static class EffectBean {
                public String compareName;
                public String desc;
                public String displayCompareName;
                public String displayName;
                public String name;
                public String num;
                public int displayCompare;
                public int displayCompareSort;
                public int displayType;
                /**
                 * effectId and id are two separate ints; no code here makes one equal to the
                 * other.
                 */
                public int effectId;
                public int id;
                public int index;
                public int unit;
                public List<?> compositionIds;
                public List<Integer> dwbCompositionIds;
                /**
                 * This list holds DwbMainCompositionBean items, not the DwbMainCompositionBeanX
                 * used by SafetyBean, so a safety entry's compositions cannot be put here without
                 * converting each one.
                 */
                public List<DwbMainCompositionBean> dwbMainComposition;

                public EffectBean() {
                }

                public String getCompareName() {
                    return this.compareName;
                }

                public List<?> getCompositionIds() {
                    return this.compositionIds;
                }

                public String getDesc() {
                    return this.desc;
                }

                public int getDisplayCompare() {
                    return this.displayCompare;
                }

                public String getDisplayCompareName() {
                    return this.displayCompareName;
                }

                public int getDisplayCompareSort() {
                    return this.displayCompareSort;
                }

                public String getDisplayName() {
                    return this.displayName;
                }

                public int getDisplayType() {
                    return this.displayType;
                }

                public List<Integer> getDwbCompositionIds() {
                    return this.dwbCompositionIds;
                }

                public List<DwbMainCompositionBean> getDwbMainComposition() {
                    return this.dwbMainComposition;
                }

                public int getEffectId() {
                    return this.effectId;
                }

                public int getId() {
                    return this.id;
                }

                public int getIndex() {
                    return this.index;
                }

                public String getName() {
                    return this.name;
                }

                public String getNum() {
                    return this.num;
                }

                public int getUnit() {
                    return this.unit;
                }

                public void setCompareName(String compareName) {
                    this.compareName = compareName;
                }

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

                public void setDwbMainComposition(List<DwbMainCompositionBean> dwbMainComposition) {
                    this.dwbMainComposition = dwbMainComposition;
                }

                public void setEffectId(int effectId) {
                    this.effectId = effectId;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setIndex(int index) {
                    this.index = index;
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
                 * DwbMainCompositionBean is reached through EntityInfoBean.effect; its useds list
                 * is typed with UsedsBeanX, and it has aliasEn, functions and suitableSkinType
                 * that the SafetyBean variant lacks.
                 */
                public static class DwbMainCompositionBean {
                    public String active;
                    public String aliasCh;
                    public String aliasEn;
                    public String casNo;
                    public int createTimestamp;
                    public String curUsedName;
                    public String descriptionCh;
                    public int flag;
                    public String functions;
                    public int id;
                    public String inciCh;
                    public String inciEn;
                    public String ingredientsCategory;
                    public int lastOperator;
                    public String mid;
                    public String registeredCountry;
                    public int safetyScoreLowerLimit;
                    public int safetyScoreUpperLimit;
                    public String suitableSkinType;
                    public int updateTimestamp;
                    public String usedPurposeWithCate;
                    public List<UsedsBeanX> useds;

                    public DwbMainCompositionBean() {
                    }

                    public String getActive() {
                        return this.active;
                    }

                    public String getAliasCh() {
                        return this.aliasCh;
                    }

                    public String getAliasEn() {
                        return this.aliasEn;
                    }

                    public String getCasNo() {
                        return this.casNo;
                    }

                    public int getCreateTimestamp() {
                        return this.createTimestamp;
                    }

                    public String getCurUsedName() {
                        return this.curUsedName;
                    }

                    public String getDescriptionCh() {
                        return this.descriptionCh;
                    }

                    public int getFlag() {
                        return this.flag;
                    }

                    public String getFunctions() {
                        return this.functions;
                    }

                    public int getId() {
                        return this.id;
                    }

                    public String getInciCh() {
                        return this.inciCh;
                    }

                    public String getInciEn() {
                        return this.inciEn;
                    }

                    public String getIngredientsCategory() {
                        return this.ingredientsCategory;
                    }

                    public int getLastOperator() {
                        return this.lastOperator;
                    }

                    public String getMid() {
                        return this.mid;
                    }

                    public String getRegisteredCountry() {
                        return this.registeredCountry;
                    }

                    public int getSafetyScoreLowerLimit() {
                        return this.safetyScoreLowerLimit;
                    }

                    public int getSafetyScoreUpperLimit() {
                        return this.safetyScoreUpperLimit;
                    }

                    public String getSuitableSkinType() {
                        return this.suitableSkinType;
                    }

                    public int getUpdateTimestamp() {
                        return this.updateTimestamp;
                    }

                    public String getUsedPurposeWithCate() {
                        return this.usedPurposeWithCate;
                    }

                    public List<UsedsBeanX> getUseds() {
                        return this.useds;
                    }

                    public void setActive(String active) {
                        this.active = active;
                    }

                    public void setAliasCh(String aliasCh) {
                        this.aliasCh = aliasCh;
                    }

                    public void setAliasEn(String aliasEn) {
                        this.aliasEn = aliasEn;
                    }

                    public void setCasNo(String casNo) {
                        this.casNo = casNo;
                    }

                    public void setCreateTimestamp(int createTimestamp) {
                        this.createTimestamp = createTimestamp;
                    }

                    public void setCurUsedName(String curUsedName) {
                        this.curUsedName = curUsedName;
                    }

                    public void setDescriptionCh(String descriptionCh) {
                        this.descriptionCh = descriptionCh;
                    }

                    public void setFlag(int flag) {
                        this.flag = flag;
                    }

                    public void setFunctions(String functions) {
                        this.functions = functions;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setInciCh(String inciCh) {
                        this.inciCh = inciCh;
                    }

                    public void setInciEn(String inciEn) {
                        this.inciEn = inciEn;
                    }

                    public void setIngredientsCategory(String ingredientsCategory) {
                        this.ingredientsCategory = ingredientsCategory;
                    }

                    public void setLastOperator(int lastOperator) {
                        this.lastOperator = lastOperator;
                    }

                    public void setMid(String mid) {
                        this.mid = mid;
                    }

                    public void setRegisteredCountry(String registeredCountry) {
                        this.registeredCountry = registeredCountry;
                    }

                    public void setSafetyScoreLowerLimit(int safetyScoreLowerLimit) {
                        this.safetyScoreLowerLimit = safetyScoreLowerLimit;
                    }

                    public void setSafetyScoreUpperLimit(int safetyScoreUpperLimit) {
                        this.safetyScoreUpperLimit = safetyScoreUpperLimit;
                    }

                    public void setSuitableSkinType(String suitableSkinType) {
                        this.suitableSkinType = suitableSkinType;
                    }

                    public void setUpdateTimestamp(int updateTimestamp) {
                        this.updateTimestamp = updateTimestamp;
                    }

                    public void setUsedPurposeWithCate(String usedPurposeWithCate) {
                        this.usedPurposeWithCate = usedPurposeWithCate;
                    }

                    public void setUseds(List<UsedsBeanX> useds) {
                        this.useds = useds;
                    }

                    /**
                     * UsedsBeanX has the same two fields as UsedsBean and UsedsBeanXX; moving an
                     * entry between them means creating a new object and setting id and title one
                     * by one, as no converter exists here.
                     */
                    public static class UsedsBeanX {
                        public int id;
                        public String title;

                        public UsedsBeanX() {
                        }

                        public int getId() {
                            return this.id;
                        }

                        public String getTitle() {
                            return this.title;
                        }

                        public void setId(int id) {
                            this.id = id;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }
                    }
                }
            }
        }

        /**
         * EffectCompareBean groups CompareGoodsItemBean entries under an int index, a String title
         * and an int type; each item also carries its own type, so a group's type and its items'
         * types are stored separately and can differ.
         */
        public static class EffectCompareBean {
            public List<CompareGoodsItemBean> compareGoodsItem;
            /**
             * index is stored as given; the effectCompare list is not reordered by it anywhere
             * here.
             */
            public int index;
            public String title;
            public int type;

            public EffectCompareBean() {
            }

            /**
             * Returns the group's item list by reference, null until set, so the number of items a
             * reader sees is the size of the list the setter received.
             */
            public List<CompareGoodsItemBean> getCompareGoodsItem() {
                return this.compareGoodsItem;
            }

            public int getIndex() {
                return this.index;
            }

            public String getTitle() {
                return this.title;
            }

            public int getType() {
                return this.type;
            }

            public void setCompareGoodsItem(List<CompareGoodsItemBean> compareGoodsItem) {
                this.compareGoodsItem = compareGoodsItem;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * CompareGoodsItemBean keeps its value as the String val with an int unit beside it;
             * no code combines them, so formatting val with its unit is left to the reader.
             */
            public static class CompareGoodsItemBean {
                /**
                 * The field and its accessors use the spelling dwbMainCompostion, unlike
                 * dwbMainComposition in SafetyBean and EffectBean, so code that walks both shapes
                 * must use the exact name of each.
                 */
                public List<DwbMainCompostionBean> dwbMainCompostion;
                public int type;
                public int unit;
                public String val;

                public CompareGoodsItemBean() {
                }

                public List<DwbMainCompostionBean> getDwbMainCompostion() {
                    return this.dwbMainCompostion;
                }

                public int getType() {
                    return this.type;
                }

                public int getUnit() {
                    return this.unit;
                }

                public String getVal() {
                    return this.val;
                }

                public void setDwbMainCompostion(List<DwbMainCompostionBean> dwbMainCompostion) {
                    this.dwbMainCompostion = dwbMainCompostion;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUnit(int unit) {
                    this.unit = unit;
                }

                public void setVal(String val) {
                    this.val = val;
                }

                /**
                 * DwbMainCompostionBean is the smallest composition record: an int id, the two
                 * inci Strings and the int riskPox, with none of the score limits or useds list of
                 * the larger composition types.
                 */
                public static class DwbMainCompostionBean {
                    public int id;
                    public String inciCh;
                    public String inciEn;
                    /**
                     * riskPox is a plain int starting at 0, so an entry where it was never set
                     * reads the same as one set to 0.
                     */
                    public int riskPox;

                    public DwbMainCompostionBean() {
                    }

                    public int getId() {
                        return this.id;
                    }

                    public String getInciCh() {
                        return this.inciCh;
                    }

                    public String getInciEn() {
                        return this.inciEn;
                    }

                    public int getRiskPox() {
                        return this.riskPox;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setInciCh(String inciCh) {
                        this.inciCh = inciCh;
                    }

                    public void setInciEn(String inciEn) {
                        this.inciEn = inciEn;
                    }

                    public void setRiskPox(int riskPox) {
                        this.riskPox = riskPox;
                    }
                }
            }
        }
    }
}
