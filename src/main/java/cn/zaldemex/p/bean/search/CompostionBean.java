/*
 * Holds a list of ItemsBeanX entries, each with name, mid and id as Strings, read and written
 * through plain accessors.
 */
package cn.zaldemex.p.bean.search;

import java.io.Serializable;
import java.util.List;

public class CompostionBean implements Serializable {
    /**
     * Null until setItems is called; getItems returns the stored list itself.
     */
    private List<ItemsBeanX> items;

    public static class ItemsBeanX implements Serializable {
        private String name;
        private String mid;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanX> items) {
        this.items = items;
    }
}
