/*
 * Holds a nested result of related search suggestions. The outer bean wraps a data object whose
 * items list carries one entry per suggestion, each with mid, tag_name and title strings. All
 * three levels are Serializable and expose public fields alongside getter and setter pairs.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 文章的相关联想词
 */
public class ArticleAssociationBean implements Serializable {
    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 202006231403L;

    public ArticleSearchBean getData() {
        return data;
    }

    public void setData(ArticleSearchBean data) {
        this.data = data;
    }

    public ArticleSearchBean data;

    /**
     * Inner, not static, so every instance belongs to an enclosing ArticleAssociationBean and must
     * be created through one.
     */
    public class ArticleSearchBean implements Serializable{
        public static final long serialVersionUID = 202006231531L;

        public List<ArticleAssociationItemBean> getItems() {
            return items;
        }

        public void setItems(List<ArticleAssociationItemBean> items) {
            this.items = items;
        }

        /**
         * Null until set; no empty default is supplied.
         */
        public List<ArticleAssociationItemBean> items;

        public class ArticleAssociationItemBean implements Serializable{
            public static final long serialVersionUID = 202006231408L;

            public String getMid() {
                return mid;
            }

            public String getTag_name() {
                return tag_name;
            }

            public String getTitle() {
                return title;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * mid : 1001
             * tag_name : 蜜粉
             * title : 第1波
             */
            public String mid;
            public String tag_name;
            public String title;
        }
    }

}
