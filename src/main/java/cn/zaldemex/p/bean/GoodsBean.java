/*
 * Serializable holder for one goods entry with thirteen fields, including tag keywords and a list
 * of nested ItemsBean entries; every accessor reads or writes its field directly, with no checks.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.HotTagKeyWords;
import java.util.List;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    private int id;
    private String mid;
    private String title;
    private String alias;
    /**
     * image and imageSrc are two separate strings, and setting one never fills the other.
     */
    private String image;
    private String imageSrc;
    /**
     * capacity and price are strings, so any arithmetic must parse them first, and an empty or
     * non-numeric text makes that parse fail.
     */
    private String capacity;
    private String price;
    private String remark;
    /**
     * entityId is an int separate from id, and nothing here links the two.
     */
    private int entityId;
    /**
     * entityTag and items are stored by reference: the setters keep the caller's list and the
     * getters return it, so edits on either side show on both.
     */
    private List<HotTagKeyWords> entityTag;
    private List<ItemsBean> items;
    private String tname;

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

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public List<HotTagKeyWords> getEntityTag() {
        return entityTag;
    }

    public void setEntityTag(List<HotTagKeyWords> entityTag) {
        this.entityTag = entityTag;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * Static nested and Serializable itself, so it can be built without an outer bean, and a
     * GoodsBean holding items can still be serialized.
     */
    public static class ItemsBean implements Serializable {
        /**
         * Carries seven of the outer fields (id, mid, title, alias, image, imageSrc and price) but
         * not capacity, remark, entityId, entityTag or tname.
         */
        private int id;
        private String mid;
        private String title;
        private String alias;
        private String image;
        private String imageSrc;
        private String price;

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
    }

    /**
     * tname's accessors sit after the nested class but belong to the outer bean.
     */
    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
}
