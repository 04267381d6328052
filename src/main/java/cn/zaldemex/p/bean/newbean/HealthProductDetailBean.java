package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class HealthProductDetailBean implements Serializable {
    public static class HealthProductsBean implements Serializable {
        private String imageSrc;

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        private int mid;

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }
        private String alias;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
        private String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
        private String capacity;

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }
        private String ingredients;

        public String getIngredients() {
            return ingredients;
        }

        public void setIngredients(String ingredients) {
            this.ingredients = ingredients;
        }
        private String servingSize;

        public String getServingSize() {
            return servingSize;
        }

        public void setServingSize(String servingSize) {
            this.servingSize = servingSize;
        }
        private String servingsPer;

        public String getServingsPer() {
            return servingsPer;
        }

        public void setServingsPer(String servingsPer) {
            this.servingsPer = servingsPer;
        }
        private String descp;

        public String getDescp() {
            return descp;
        }

        public void setDescp(String descp) {
            this.descp = descp;
        }
        private String suggestedUse;

        public String getSuggestedUse() {
            return suggestedUse;
        }

        public void setSuggestedUse(String suggestedUse) {
            this.suggestedUse = suggestedUse;
        }
        private String warnings;

        public String getWarnings() {
            return warnings;
        }

        public void setWarnings(String warnings) {
            this.warnings = warnings;
        }
        private String packageQuantity;

        public String getPackageQuantity() {
            return packageQuantity;
        }

        public void setPackageQuantity(String packageQuantity) {
            this.packageQuantity = packageQuantity;
        }
        private String approval;

        public String getApproval() {
            return approval;
        }

        public void setApproval(String approval) {
            this.approval = approval;
        }
        private String country;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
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
        private String suitableCrowd;

        public String getSuitableCrowd() {
            return suitableCrowd;
        }

        public void setSuitableCrowd(String suitableCrowd) {
            this.suitableCrowd = suitableCrowd;
        }
        private String unsuitableCrowd;

        public String getUnsuitableCrowd() {
            return unsuitableCrowd;
        }

        public void setUnsuitableCrowd(String unsuitableCrowd) {
            this.unsuitableCrowd = unsuitableCrowd;
        }
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class EntityInfoBean implements Serializable {
        private HealthProductDetailBean.HealthProductsBean healthProducts;

        public HealthProductDetailBean.HealthProductsBean getHealthProducts() {
            return healthProducts;
        }

        public void setHealthProducts(HealthProductDetailBean.HealthProductsBean healthProducts) {
            this.healthProducts = healthProducts;
        }
        private List<HotTagKeyWords> healthCareFunction;

        public List<HotTagKeyWords> getHealthCareFunction() {
            return healthCareFunction;
        }

        public void setHealthCareFunction(List<HotTagKeyWords> healthCareFunction) {
            this.healthCareFunction = healthCareFunction;
        }
        private int dataType;

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }
        private List<String> supplementListsIhb;

        public List<String> getSupplementListsIhb() {
            return supplementListsIhb;
        }

        public void setSupplementListsIhb(List<String> supplementListsIhb) {
            this.supplementListsIhb = supplementListsIhb;
        }
        private String supplementHeader;

        public String getSupplementHeader() {
            return supplementHeader;
        }

        public void setSupplementHeader(String supplementHeader) {
            this.supplementHeader = supplementHeader;
        }
        private SupplementListsHeaderBean supplementListsHeader;

        public SupplementListsHeaderBean getSupplementListsHeader() {
            return supplementListsHeader;
        }

        public void setSupplementListsHeader(SupplementListsHeaderBean supplementListsHeader) {
            this.supplementListsHeader = supplementListsHeader;
        }
        private String supplementLists;

        public String getSupplementLists() {
            return supplementLists;
        }

        public void setSupplementLists(String supplementLists) {
            this.supplementLists = supplementLists;
        }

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

    public static class ResultBean implements Serializable {
        public static class EntityBean implements Serializable {
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
            private float grade;

            public float getGrade() {
                return grade;
            }

            public void setGrade(float grade) {
                this.grade = grade;
            }
        }

        private HealthProductDetailBean.ResultBean.EntityBean entity;

        public HealthProductDetailBean.ResultBean.EntityBean getEntity() {
            return entity;
        }

        public void setEntity(HealthProductDetailBean.ResultBean.EntityBean entity) {
            this.entity = entity;
        }
        private HealthProductDetailBean.EntityInfoBean entityInfo;

        public HealthProductDetailBean.EntityInfoBean getEntityInfo() {
            return entityInfo;
        }

        public void setEntityInfo(HealthProductDetailBean.EntityInfoBean entityInfo) {
            this.entityInfo = entityInfo;
        }
        private int stateComment;

        public int getStateComment() {
            return stateComment;
        }

        public void setStateComment(int stateComment) {
            this.stateComment = stateComment;
        }
        private EntityRelationBean.ResultBean action;

        public EntityRelationBean.ResultBean getAction() {
            return action;
        }

        public void setAction(EntityRelationBean.ResultBean action) {
            this.action = action;
        }
        private List<String> commentTags;

        public List<String> getCommentTags() {
            return commentTags;
        }

        public void setCommentTags(List<String> commentTags) {
            this.commentTags = commentTags;
        }
    }
}
