/*
 * Describes one plan through ResultBean: a total count, a price and text fields, four use_type_N
 * strings, and a list of CategoryBean entries that each hold a category_name and a mid. The outer
 * SkinPlanBean declares no fields of its own and serves only as a namespace for ResultBean. Both
 * nested classes are static and Serializable, so each can be built and serialized without an outer
 * instance.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class SkinPlanBean implements Serializable {
    public static class ResultBean implements Serializable {
        /**
         * total is a primitive int, so an unset total reads as 0. price is kept as a String and is
         * never parsed here, so any arithmetic on it needs the caller to convert it first.
         */
        private int total;
        private String price;
        private String description;
        private String plan_name;
        /**
         * The four use_type fields are separate strings rather than an array, so code that picks
         * one by index has to branch on 0 to 3 itself.
         */
        private String use_type_0;
        private String use_type_1;
        private String use_type_2;
        private String use_type_3;
        /**
         * Written with the fully nested name SkinPlanBean.ResultBean.CategoryBean. It is null
         * until setCategory runs, and getCategory returns that same list.
         */
        private List<SkinPlanBean.ResultBean.CategoryBean> category;
        private String content;

        public static class CategoryBean implements Serializable {
            private String category_name;
            private String mid;

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPlan_name() {
            return plan_name;
        }

        public void setPlan_name(String plan_name) {
            this.plan_name = plan_name;
        }

        public String getUse_type_0() {
            return use_type_0;
        }

        public void setUse_type_0(String use_type_0) {
            this.use_type_0 = use_type_0;
        }

        public String getUse_type_1() {
            return use_type_1;
        }

        public void setUse_type_1(String use_type_1) {
            this.use_type_1 = use_type_1;
        }

        public String getUse_type_2() {
            return use_type_2;
        }

        public void setUse_type_2(String use_type_2) {
            this.use_type_2 = use_type_2;
        }

        public String getUse_type_3() {
            return use_type_3;
        }

        public void setUse_type_3(String use_type_3) {
            this.use_type_3 = use_type_3;
        }

        public List<SkinPlanBean.ResultBean.CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<SkinPlanBean.ResultBean.CategoryBean> category) {
            this.category = category;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
