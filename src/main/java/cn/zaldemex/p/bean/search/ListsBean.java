/*
 * Holds a list of ItemsBeanXXXX entries. Each entry has a mini image source, title, an int
 * hit_num, a type string and a String id.
 */
package cn.zaldemex.p.bean.search;

import java.io.Serializable;
import java.util.List;

public class ListsBean implements Serializable {
    /**
     * Null until setItems; getItems returns this same list rather than a copy.
     */
    private List<ItemsBeanXXXX> items;

    public static class ItemsBeanXXXX implements Serializable {
        private String mini_imageSrc;
        private String title;
        /**
         * Primitive int that defaults to 0, while type and id are Strings that default to null.
         */
        private int hit_num;
        private String type;
        private String id;

        public String getMini_imageSrc() {
            return mini_imageSrc;
        }

        public void setMini_imageSrc(String mini_imageSrc) {
            this.mini_imageSrc = mini_imageSrc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getHit_num() {
            return hit_num;
        }

        public void setHit_num(int hit_num) {
            this.hit_num = hit_num;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public List<ItemsBeanXXXX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanXXXX> items) {
        this.items = items;
    }
}
