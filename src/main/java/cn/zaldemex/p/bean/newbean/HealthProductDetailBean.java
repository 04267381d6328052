/*
 * Describes a health-product detail response as nested static beans with no logic. The outer class
 * has no fields of its own and only scopes the nested types. ResultBean is the root: it holds an
 * EntityBean with an id and a grade, and an EntityInfoBean whose healthProducts member carries the
 * product's text fields, plus related action and tag data. Each nested class implements
 * Serializable, because Java serialization of a ResultBean fails with NotSerializableException on
 * any non-null field whose class does not.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class HealthProductDetailBean implements Serializable {
    /**
     * Flat record of the product's display fields. Price, capacity, servingSize and the other
     * measures are kept as Strings, so no number parsing or unit handling happens here and
     * whatever text the response carries is stored as it is.
     */
    public static class HealthProductsBean implements Serializable {
        private String imageSrc;
        private String title;
        private String mid;
        private String alias;
        private String price;
        private String capacity;
        private String ingredients;
        private String servingSize;
        private String servingsPer;
        private String descp;
        private String suggestedUse;
        private String warnings;
        private String packageQuantity;
        private String approval;
        private String country;
        /**
         * company and companyEnglish are independent strings; nothing keeps one in step with the
         * other.
         */
        private String company;
        private String companyEnglish;
        private String suitableCrowd;
        private String unsuitableCrowd;
        /**
         * The only numeric field in this bean; as a primitive it reads 0 when never set, and
         * nothing here ties it to EntityBean.id.
         */
        private int id;

        /**
         * Every accessor below is a direct field read or write, with no null checks, trimming or
         * defaults.
         */
        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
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

        public String getIngredients() {
            return ingredients;
        }

        public void setIngredients(String ingredients) {
            this.ingredients = ingredients;
        }

        public String getServingSize() {
            return servingSize;
        }

        public void setServingSize(String servingSize) {
            this.servingSize = servingSize;
        }

        public String getServingsPer() {
            return servingsPer;
        }

        public void setServingsPer(String servingsPer) {
            this.servingsPer = servingsPer;
        }

        public String getDescp() {
            return descp;
        }

        public void setDescp(String descp) {
            this.descp = descp;
        }

        public String getSuggestedUse() {
            return suggestedUse;
        }

        public void setSuggestedUse(String suggestedUse) {
            this.suggestedUse = suggestedUse;
        }

        public String getWarnings() {
            return warnings;
        }

        public void setWarnings(String warnings) {
            this.warnings = warnings;
        }

        public String getPackageQuantity() {
            return packageQuantity;
        }

        public void setPackageQuantity(String packageQuantity) {
            this.packageQuantity = packageQuantity;
        }

        public String getApproval() {
            return approval;
        }

        public void setApproval(String approval) {
            this.approval = approval;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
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

        public String getSuitableCrowd() {
            return suitableCrowd;
        }

        public void setSuitableCrowd(String suitableCrowd) {
            this.suitableCrowd = suitableCrowd;
        }

        public String getUnsuitableCrowd() {
            return unsuitableCrowd;
        }

        public void setUnsuitableCrowd(String unsuitableCrowd) {
            this.unsuitableCrowd = unsuitableCrowd;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Wraps the product record together with its related lists. healthProducts is its only link to
     * HealthProductsBean, so when that field is null the caller has no product fields to read.
     */
    public static class EntityInfoBean implements Serializable {
        private HealthProductDetailBean.HealthProductsBean healthProducts;
        /**
         * Holds HotTagKeyWords items, a type declared elsewhere; the getter hands back this same
         * list object rather than a copy.
         */
        private List<HotTagKeyWords> healthCareFunction;
        /**
         * Plain int with no checks or constants here; it reads 0 when never set.
         */
        private int dataType;
        /**
         * Supplement data comes in two shapes side by side: supplementListsIhb is a list of
         * strings while supplementLists is one string, and supplementHeader and
         * supplementListsHeader are likewise a string and an object. Nothing here converts between
         * the two shapes or keeps them consistent.
         */
        private List<String> supplementListsIhb;
        private String supplementHeader;
        private SupplementListsHeaderBean supplementListsHeader;
        private String supplementLists;

        public HealthProductDetailBean.HealthProductsBean getHealthProducts() {
            return healthProducts;
        }

        public void setHealthProducts(HealthProductDetailBean.HealthProductsBean healthProducts) {
            this.healthProducts = healthProducts;
        }

        public List<HotTagKeyWords> getHealthCareFunction() {
            return healthCareFunction;
        }

        public void setHealthCareFunction(List<HotTagKeyWords> healthCareFunction) {
            this.healthCareFunction = healthCareFunction;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public List<String> getSupplementListsIhb() {
            return supplementListsIhb;
        }

        public void setSupplementListsIhb(List<String> supplementListsIhb) {
            this.supplementListsIhb = supplementListsIhb;
        }

        public String getSupplementHeader() {
            return supplementHeader;
        }

        public void setSupplementHeader(String supplementHeader) {
            this.supplementHeader = supplementHeader;
        }

        public SupplementListsHeaderBean getSupplementListsHeader() {
            return supplementListsHeader;
        }

        public void setSupplementListsHeader(SupplementListsHeaderBean supplementListsHeader) {
            this.supplementListsHeader = supplementListsHeader;
        }

        public String getSupplementLists() {
            return supplementLists;
        }

        public void setSupplementLists(String supplementLists) {
            this.supplementLists = supplementLists;
        }

        /**
         * Single-field holder whose accessors keep the underscore, so JavaBeans introspection
         * reports a property named name_zh rather than a camel-case name.
         */
        public static class SupplementListsHeaderBean implements Serializable {
            private String name_zh;

            public String getName_zh() {
                return name_zh;
            }

            public void setName_zh(String name_zh) {
                this.name_zh = name_zh;
            }
        }
    }

    /**
     * Root of the response body. The product fields are reached through
     * getEntityInfo().getHealthProducts(), and either step can return null if it was never set.
     */
    public static class ResultBean implements Serializable {
        /**
         * Uses the fully qualified nested name for EntityBean, which is declared just below inside
         * this class.
         */
        private HealthProductDetailBean.ResultBean.EntityBean entity;
        private HealthProductDetailBean.EntityInfoBean entityInfo;
        /**
         * Primitive int with no checks, so an unset value and an explicit 0 look the same.
         */
        private int stateComment;
        /**
         * Reuses the ResultBean of EntityRelationBean, a separate response type, so any change to
         * that class changes the shape stored here.
         */
        private EntityRelationBean.ResultBean action;
        /**
         * List of plain strings, handed out by reference through getCommentTags.
         */
        private List<String> commentTags;

        public static class EntityBean implements Serializable {
            private int id;
            /**
             * Stored as a float, so fractional grades are kept; an unset grade reads 0.0f, the
             * same as a real zero.
             */
            private float grade;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public float getGrade() {
                return grade;
            }

            public void setGrade(float grade) {
                this.grade = grade;
            }
        }

        public HealthProductDetailBean.ResultBean.EntityBean getEntity() {
            return entity;
        }

        public void setEntity(HealthProductDetailBean.ResultBean.EntityBean entity) {
            this.entity = entity;
        }

        public HealthProductDetailBean.EntityInfoBean getEntityInfo() {
            return entityInfo;
        }

        public void setEntityInfo(HealthProductDetailBean.EntityInfoBean entityInfo) {
            this.entityInfo = entityInfo;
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

        public List<String> getCommentTags() {
            return commentTags;
        }

        public void setCommentTags(List<String> commentTags) {
            this.commentTags = commentTags;
        }
    }
}
