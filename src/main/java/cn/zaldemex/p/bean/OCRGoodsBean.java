/*
 * Holds a nested result: a top-level state plus a data holder with its own state, message, counts
 * and an items list whose entries carry per-product fields. The outer state and the OCRDataBean
 * state are separate fields, so code reading the result has to pick which one to check. Both
 * nested classes are inner, not static, so each of their instances needs an enclosing object, and
 * none of the three classes implements Serializable. Accessors read and write fields directly,
 * with no conversion or checks.
 */
package cn.zaldemex.p.bean;

import java.util.List;

public class OCRGoodsBean {

    /**
     * state : 100
     */

    private int state;
    /**
     * Null until set; in that state, calling a method on getData() throws NullPointerException.
     */
    private OCRDataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public OCRDataBean getData() {
        return data;
    }

    public void setData(OCRDataBean data) {
        this.data = data;
    }

    /**
     * Carries a state, a message, total and rows counts, and the item list; rows has no getter or
     * setter, and because it is private, outside this class it can only be reached by reflection.
     */
    public class OCRDataBean {
        /**
         * state : 100
         * msg : 成功
         * total : 1
         */

        private int state;
        private String msg;
        /**
         * Stored as given and not computed from the items list, so it can differ from
         * items.size().
         */
        private int total;
        private int rows;
        /**
         * Stored and returned as the same reference with no copy; it stays null until set.
         */
        private List<OCRGoodsItemBean> items;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<OCRGoodsItemBean> getItems() {
            return items;
        }

        public void setItems(List<OCRGoodsItemBean> items) {
            this.items = items;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * One matched entry, with every field stored as given. Ids, categories and counts are int, so
     * values above Integer.MAX_VALUE cannot be held.
     */
    public class OCRGoodsItemBean {
        /**
         * id : 43224
         * title : 十大成分
         * tname :
         * index_name : 十大成分（中文评分：安全性 1.6，功效性 3.1）
         * mid : 6928c755027d01866e448acaaf51fd08
         * approval : 国妆特字G20140318
         * category : 267
         * new_category : 3564
         * new_p_category : 491
         * data_type : 1
         * remark :
         * hit_num : 9
         * c_sort : 94
         * alias : a26ea061e19853c75c4b463bf1bf3b5c
         * price : 0
         * brand_id : 121951
         * new_brand_id : 11311
         * grade : 9.4
         * safety_1_num : 1.6
         * cps_search :
         * deleted : 0
         * hidden : 0
         * like_num : 1
         * hidden_skin : 0
         * comment_num : 10
         */

        private int id;
        private String title;
        private String tname;
        /**
         * Field names keep the snake_case keys of the sample above; a field-based mapper such as
         * Gson matches keys by field name, so renaming a field without an annotation would leave
         * it unfilled.
         */
        private String index_name;
        private String mid;
        private String approval;
        private int category;
        private int new_category;
        private int new_p_category;
        /**
         * image and imageSrc are not in the sample above; they are separate Strings with their own
         * accessors, and neither is derived from the other.
         */
        private String image;
        private String imageSrc;
        private int data_type;
        private String remark;
        private int hit_num;
        private int c_sort;
        private String alias;
        /**
         * Held as a String, although the sample shows the bare number 0; no method here parses or
         * formats it.
         */
        private String price;
        private int brand_id;
        private int new_brand_id;
        /**
         * grade and safety_1_num are doubles, so fractional values such as 9.4 keep their
         * decimals, subject to the usual binary floating-point rounding.
         */
        private double grade;
        private double safety_1_num;
        private String cps_search;
        /**
         * deleted, hidden and hidden_skin are plain ints stored as given; no method here treats
         * them as flags or checks their values.
         */
        private int deleted;
        private int hidden;
        private int like_num;
        private int hidden_skin;
        private int comment_num;

        /**
         * The accessor order below does not follow the field order; each pair only reads or writes
         * its own field.
         */
        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getHidden_skin() {
            return hidden_skin;
        }

        public void setHidden_skin(int hidden_skin) {
            this.hidden_skin = hidden_skin;
        }

        public int getHidden() {
            return hidden;
        }

        public void setHidden(int hidden) {
            this.hidden = hidden;
        }

        public double getSafety_1_num() {
            return safety_1_num;
        }

        public void setSafety_1_num(double safety_1_num) {
            this.safety_1_num = safety_1_num;
        }

        public int getNew_brand_id() {
            return new_brand_id;
        }

        public void setNew_brand_id(int new_brand_id) {
            this.new_brand_id = new_brand_id;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getCps_search() {
            return cps_search;
        }

        public void setCps_search(String cps_search) {
            this.cps_search = cps_search;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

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

        public int getNew_p_category() {
            return new_p_category;
        }

        public void setNew_p_category(int new_p_category) {
            this.new_p_category = new_p_category;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getC_sort() {
            return c_sort;
        }

        public void setC_sort(int c_sort) {
            this.c_sort = c_sort;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIndex_name() {
            return index_name;
        }

        public void setIndex_name(String index_name) {
            this.index_name = index_name;
        }

        public int getHit_num() {
            return hit_num;
        }

        public void setHit_num(int hit_num) {
            this.hit_num = hit_num;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getLike_num() {
            return like_num;
        }

        public void setLike_num(int like_num) {
            this.like_num = like_num;
        }

        public int getNew_category() {
            return new_category;
        }

        public void setNew_category(int new_category) {
            this.new_category = new_category;
        }

        public String getApproval() {
            return approval;
        }

        public void setApproval(String approval) {
            this.approval = approval;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public int getDeleted() {
            return deleted;
        }

        public void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public double getGrade() {
            return grade;
        }

        public void setGrade(double grade) {
            this.grade = grade;
        }

        public int getData_type() {
            return data_type;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }
    }
}
