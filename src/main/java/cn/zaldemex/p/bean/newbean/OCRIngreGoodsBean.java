/*
 * Holds two result lists, one of ingredient records and one of product records, each typed by a
 * static nested class that can be created without an enclosing OCRIngreGoodsBean. All fields are
 * public, and their getters and setters only read or assign; nothing links an ingredient to a
 * product, checks ranges or fills defaults. Field names keep their mixed snake_case and camelCase
 * forms and the accessor names follow them, so renaming a field also renames the bean property.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class OCRIngreGoodsBean {
    /**
     * Null until set; getIngredientData returns this same list, so changes made through it act on
     * this bean's list.
     */
    public List<IngredientDataBean> ingredientData;
    /**
     * Null until set; this list is likewise returned without copying.
     */
    public List<ProductDataBean> productData;

    public List<IngredientDataBean> getIngredientData() {
        return ingredientData;
    }

    public List<ProductDataBean> getProductData() {
        return productData;
    }

    public void setIngredientData(List<IngredientDataBean> ingredientData) {
        this.ingredientData = ingredientData;
    }

    public void setProductData(List<ProductDataBean> productData) {
        this.productData = productData;
    }

    /**
     * Static nested, so instances hold no reference to an enclosing OCRIngreGoodsBean and can be
     * built alone.
     */
    public static class IngredientDataBean {

        /**
         * acneRisk, allergy_immunotoxicity and unsuitable_for_pregnancy are ints that read 0 when
         * unset; no check here bounds them.
         */
        public int acneRisk;
        public int allergy_immunotoxicity;
        /**
         * english and name are separate Strings, both null until set.
         */
        public String english;
        /**
         * Numeric id and pid sit beside the String mid; none is derived from another.
         */
        public int id;
        /**
         * isActive is an int rather than a boolean, so any nonzero or negative value is stored as
         * given.
         */
        public int isActive;
        /**
         * lower_safety and upper_safety are independent ints; nothing here keeps lower_safety at
         * or below upper_safety.
         */
        public int lower_safety;
        public String mid;
        public String name;
        public int pid;
        public int unsuitable_for_pregnancy;
        public int upper_safety;
        /**
         * usedPurpose is kept as one String, unparsed.
         */
        public String usedPurpose;

        public int getAcneRisk() {
            return acneRisk;
        }

        public int getAllergy_immunotoxicity() {
            return allergy_immunotoxicity;
        }

        public String getEnglish() {
            return english;
        }

        public int getId() {
            return id;
        }

        public int getIsActive() {
            return isActive;
        }

        public int getLower_safety() {
            return lower_safety;
        }

        public String getMid() {
            return mid;
        }

        public String getName() {
            return name;
        }

        public int getPid() {
            return pid;
        }

        public int getUnsuitable_for_pregnancy() {
            return unsuitable_for_pregnancy;
        }

        public int getUpper_safety() {
            return upper_safety;
        }

        public String getUsedPurpose() {
            return usedPurpose;
        }

        /**
         * Setters here only assign; none validates the risk or safety values.
         */
        public void setAcneRisk(int acneRisk) {
            this.acneRisk = acneRisk;
        }

        public void setAllergy_immunotoxicity(int allergy_immunotoxicity) {
            this.allergy_immunotoxicity = allergy_immunotoxicity;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsActive(int isActive) {
            this.isActive = isActive;
        }

        public void setLower_safety(int lower_safety) {
            this.lower_safety = lower_safety;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setUnsuitable_for_pregnancy(int unsuitable_for_pregnancy) {
            this.unsuitable_for_pregnancy = unsuitable_for_pregnancy;
        }

        public void setUpper_safety(int upper_safety) {
            this.upper_safety = upper_safety;
        }

        public void setUsedPurpose(String usedPurpose) {
            this.usedPurpose = usedPurpose;
        }
    }

    /**
     * Also static nested; each instance describes one product and carries no reference to the
     * outer bean or to any IngredientDataBean.
     */
    public static class ProductDataBean {

        public String alias;
        public String approval;
        /**
         * c_sort, categoryId and hidden are int codes that default to 0; no set of allowed values
         * is defined here.
         */
        public int c_sort;
        public int categoryId;
        /**
         * comment_num, hit_num and like_num are int counters, so counts above Integer.MAX_VALUE
         * cannot be stored.
         */
        public int comment_num;
        public String cps_search;
        /**
         * grade and safety_1_num are doubles defaulting to 0.0, with no rounding or range applied
         * by the setters.
         */
        public double grade;
        public int hidden;
        public int hit_num;
        /**
         * id and main_goods_id are ints while mid is a String; they are stored independently.
         */
        public int id;
        /**
         * image and imageLitimgSrc are separate Strings; no getter falls back from one to the
         * other.
         */
        public String image;
        public String imageLitimgSrc;
        public int like_num;
        public int main_goods_id;
        public String mid;
        /**
         * new_tags_ids and tag_ids are each a single String rather than a list, so splitting
         * happens outside this class.
         */
        public String new_tags_ids;
        /**
         * not_for_pregnant is a String here, while the ingredient record keeps
         * unsuitable_for_pregnancy as an int.
         */
        public String not_for_pregnant;
        public double safety_1_num;
        /**
         * standardPriceCapacity and suit_skin are free Strings with no parsing.
         */
        public String standardPriceCapacity;
        public String suit_skin;
        public String tag_ids;
        /**
         * titleCh, titleEn, alias and tname are independent Strings, each null until set.
         */
        public String titleCh;
        public String titleEn;
        public String tname;

        public String getAlias() {
            return alias;
        }

        public String getApproval() {
            return approval;
        }

        public int getC_sort() {
            return c_sort;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public int getComment_num() {
            return comment_num;
        }

        public String getCps_search() {
            return cps_search;
        }

        public double getGrade() {
            return grade;
        }

        public int getHidden() {
            return hidden;
        }

        public int getHit_num() {
            return hit_num;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getImageLitimgSrc() {
            return imageLitimgSrc;
        }

        public int getLike_num() {
            return like_num;
        }

        public int getMain_goods_id() {
            return main_goods_id;
        }

        public String getMid() {
            return mid;
        }

        public String getNew_tags_ids() {
            return new_tags_ids;
        }

        public String getNot_for_pregnant() {
            return not_for_pregnant;
        }

        public double getSafety_1_num() {
            return safety_1_num;
        }

        public String getStandardPriceCapacity() {
            return standardPriceCapacity;
        }

        public String getSuit_skin() {
            return suit_skin;
        }

        public String getTag_ids() {
            return tag_ids;
        }

        public String getTitleCh() {
            return titleCh;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public String getTname() {
            return tname;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setApproval(String approval) {
            this.approval = approval;
        }

        public void setC_sort(int c_sort) {
            this.c_sort = c_sort;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setCps_search(String cps_search) {
            this.cps_search = cps_search;
        }

        /**
         * Accepts any double, including NaN or negatives, and stores it unchanged.
         */
        public void setGrade(double grade) {
            this.grade = grade;
        }

        public void setHidden(int hidden) {
            this.hidden = hidden;
        }

        public void setHit_num(int hit_num) {
            this.hit_num = hit_num;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageLitimgSrc(String imageLitimgSrc) {
            this.imageLitimgSrc = imageLitimgSrc;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public void setMain_goods_id(int main_goods_id) {
            this.main_goods_id = main_goods_id;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setNew_tags_ids(String new_tags_ids) {
            this.new_tags_ids = new_tags_ids;
        }

        public void setNot_for_pregnant(String not_for_pregnant) {
            this.not_for_pregnant = not_for_pregnant;
        }

        public void setSafety_1_num(double safety_1_num) {
            this.safety_1_num = safety_1_num;
        }

        public void setStandardPriceCapacity(String standardPriceCapacity) {
            this.standardPriceCapacity = standardPriceCapacity;
        }

        public void setSuit_skin(String suit_skin) {
            this.suit_skin = suit_skin;
        }

        public void setTag_ids(String tag_ids) {
            this.tag_ids = tag_ids;
        }

        public void setTitleCh(String titleCh) {
            this.titleCh = titleCh;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }
    }
}
