/*
 * Serializable holder tree for a product detail response, made of ret, msg and a ResultBean.
 * ResultBean collects the product EntityBean, two string forms of entity data, a comment state,
 * the shared EntityRelationBean action record, article, comparison and collocation lists, tag
 * lists, a brand, a comment and an ad record. It uses four of its own nested types for the tag,
 * collocation target, ad and brand. EntityBean sits directly under the outer class rather than
 * inside ResultBean, and every member is a field with a plain getter and setter, without
 * validation or copying.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class EntityProductDetailBean implements Serializable {
    private int ret;
    private String msg;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static, so it can be built without an outer instance; the outer getResult returns null until
     * setResult runs, so callers must check it before reading nested fields.
     */
    public static class ResultBean implements Serializable {
        /**
         * The simple name EntityBean resolves to EntityProductDetailBean.EntityBean, declared at
         * the end of the outer class, because ResultBean is nested inside it; moving either class
         * changes what this name refers to.
         */
        private EntityBean entity;
        /**
         * entityInfoString and entityString hold text forms alongside the typed entity; nothing
         * here derives one from the other, so setting entity leaves both strings unchanged.
         */
        private String entityInfoString;
        private String entityString;
        private int stateComment;
        /**
         * Shares its type with EntityDetailBean and its nested EntityBean, so changes to
         * EntityRelationBean.ResultBean alter this response as well.
         */
        private EntityRelationBean.ResultBean action;
        /**
         * TagArticleListItemBean, ProductCompareBean, CpsChannelBean and GoodsGroupTagName have no
         * import and are not declared in this class, so they resolve from this same package.
         */
        private List<TagArticleListItemBean> articleList;
        private EntityProductDetailBean.ResultBean.BrandsBean brands;
        /**
         * A single String, distinct from the commentTags list and from the int stateComment; no
         * link between them is enforced.
         */
        private String comment;
        private EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps;
        private EntityProductDetailBean.ResultBean.CollocationTagerBean collocationTager;
        /**
         * collocation and compare share the element type ProductCompareBean but are independent
         * lists; each setter stores the caller's list by reference.
         */
        private List<ProductCompareBean> collocation;
        private List<ProductCompareBean> compare;
        /**
         * Plain strings, separate from the structured entityTag list below; the two are not kept
         * in sync here.
         */
        private List<String> commentTags;
        private List<EntityProductDetailBean.ResultBean.EntityTag> entityTag;
        private List<GoodsGroupTagName> goodsGroupTagName;

        public EntityBean getEntity() {
            return entity;
        }

        public void setEntity(EntityBean entity) {
            this.entity = entity;
        }

        /**
         * Tag entry with both a name and a title plus an int id; an unset id reads 0, which is
         * also a possible explicit id.
         */
        public static class EntityTag implements Serializable {
            private String name;
            private int id;
            private String title;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Collocation target whose id and mid are Strings while type is an int; collocationUrl is
         * stored as given, with no parsing.
         */
        public static class CollocationTagerBean implements Serializable {
            private String collocationTitle;
            /**
             * An unset type reads 0; the class gives no meaning to particular values.
             */
            private int type;
            private String id;
            private String collocationUrl;
            private String mid;

            public String getCollocationTitle() {
                return collocationTitle;
            }

            public void setCollocationTitle(String collocationTitle) {
                this.collocationTitle = collocationTitle;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCollocationUrl() {
                return collocationUrl;
            }

            public void setCollocationUrl(String collocationUrl) {
                this.collocationUrl = collocationUrl;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }
        }

        /**
         * Ad record with its own id and a goodsId, both ints that read 0 when unset, plus a list
         * of CpsChannelBean channels stored by reference.
         */
        public static class EntityAdCpsBean implements Serializable {
            private List<CpsChannelBean> entityAdCpsChannel;
            private int id;
            private int goodsId;

            public List<CpsChannelBean> getEntityAdCpsChannel() {
                return entityAdCpsChannel;
            }

            public void setEntityAdCpsChannel(List<CpsChannelBean> entityAdCpsChannel) {
                this.entityAdCpsChannel = entityAdCpsChannel;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }
        }

        /**
         * Brand record; serializing ResultBean includes this object whenever brands is non-null.
         */
        public static class BrandsBean implements Serializable {
            private int id;
            private String imgSrc;
            private String cnName;
            private String description;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public String getCnName() {
                return cnName;
            }

            public void setCnName(String cnName) {
                this.cnName = cnName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        public String getEntityInfoString() {
            return entityInfoString;
        }

        public void setEntityInfoString(String entityInfoString) {
            this.entityInfoString = entityInfoString;
        }

        public String getEntityString() {
            return entityString;
        }

        public void setEntityString(String entityString) {
            this.entityString = entityString;
        }

        public int getStateComment() {
            return stateComment;
        }

        public void setStateComment(int stateComment) {
            this.stateComment = stateComment;
        }

        public EntityRelationBean.ResultBean getAction() {
            return action;
        }

        public void setAction(EntityRelationBean.ResultBean action) {
            this.action = action;
        }

        public List<TagArticleListItemBean> getArticleList() {
            return articleList;
        }

        public void setArticleList(List<TagArticleListItemBean> articleList) {
            this.articleList = articleList;
        }

        public EntityProductDetailBean.ResultBean.BrandsBean getBrands() {
            return brands;
        }

        public void setBrands(EntityProductDetailBean.ResultBean.BrandsBean brands) {
            this.brands = brands;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public EntityProductDetailBean.ResultBean.EntityAdCpsBean getEntityAdCps() {
            return entityAdCps;
        }

        public void setEntityAdCps(EntityProductDetailBean.ResultBean.EntityAdCpsBean entityAdCps) {
            this.entityAdCps = entityAdCps;
        }

        public EntityProductDetailBean.ResultBean.CollocationTagerBean getCollocationTager() {
            return collocationTager;
        }

        public void setCollocationTager(EntityProductDetailBean.ResultBean.CollocationTagerBean collocationTager) {
            this.collocationTager = collocationTager;
        }

        public List<ProductCompareBean> getCollocation() {
            return collocation;
        }

        public void setCollocation(List<ProductCompareBean> collocation) {
            this.collocation = collocation;
        }

        public List<ProductCompareBean> getCompare() {
            return compare;
        }

        public void setCompare(List<ProductCompareBean> compare) {
            this.compare = compare;
        }

        public List<String> getCommentTags() {
            return commentTags;
        }

        public void setCommentTags(List<String> commentTags) {
            this.commentTags = commentTags;
        }

        public List<EntityProductDetailBean.ResultBean.EntityTag> getEntityTag() {
            return entityTag;
        }

        public void setEntityTag(List<EntityProductDetailBean.ResultBean.EntityTag> entityTag) {
            this.entityTag = entityTag;
        }

        public List<GoodsGroupTagName> getGoodsGroupTagName() {
            return goodsGroupTagName;
        }

        public void setGoodsGroupTagName(List<GoodsGroupTagName> goodsGroupTagName) {
            this.goodsGroupTagName = goodsGroupTagName;
        }
    }

    /**
     * Product record held by ResultBean.entity. Price and capacity are Strings, so they keep any
     * formatting as set, while score is a float and grade, likeNum and commentNum are ints.
     */
    public static class EntityBean implements Serializable {
        /**
         * id is an int and mid a String; both are stored as set, and this class never checks that
         * they agree.
         */
        private int id;
        private String mid;
        private String title;
        /**
         * title, titleCh, titleEn and alias are four independent strings; none is filled in from
         * another.
         */
        private String titleCh;
        private String titleEn;
        private String alias;
        /**
         * image and imageSrc are separate fields, so setting one leaves the other null.
         */
        private String image;
        private String imageSrc;
        private String price;
        private String capacity;
        /**
         * An unset float score reads 0.0f, so an unrated product and one rated exactly 0 look the
         * same.
         */
        private float score;
        private int commentNum;
        private int grade;
        private int likeNum;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getGrade() {
            return grade;
        }

        public void setGrade(int grade) {
            this.grade = grade;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }
    }
}
