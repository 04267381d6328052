/*
 * Holds a list of ItemsBean product entries. Each entry has id, tname, title, imageSrc, alias, mid
 * and image, all Strings. ItemsBean is also the element type of the items lists in
 * ProductListBean.DataBean and SearchProductListBean.DataBean, so a field added here appears in
 * all three.
 */
package cn.zaldemex.p.bean.search;

import java.io.Serializable;
import java.util.List;

public class GoodsBean implements Serializable {
    private List<ItemsBean> items;

    /**
     * Every field is a String that stays null until set; imageSrc and image are separate fields
     * with no fallback between them.
     */
    public static class ItemsBean implements Serializable {
        private String id;
        private String tname;
        private String title;
        private String imageSrc;
        private String alias;
        private String mid;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }
}
