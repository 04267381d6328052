/*
 * Describes one skin list entry by id, title, description and image, plus a list of nested
 * SkinType items, each with its own id, name, key and description. The outer and nested types
 * share field names but not values; nothing copies id or desc between them.
 */
package cn.zaldemex.p.bean;

import java.util.List;

import java.io.Serializable;

public class SkinLists implements Serializable {
    private int id;
    private String title;
    private String desc;
    private String image;
    /**
     * Holds the list reference as passed; it is null until set, so iterate only after a null
     * check.
     */
    private List<SkinType> skinType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<SkinType> getSkinType() {
        return skinType;
    }

    public void setSkinType(List<SkinType> skinType) {
        this.skinType = skinType;
    }

    public static class SkinType implements Serializable {
        private int id;
        private String name;
        /**
         * A plain String with no uniqueness or format check in this class.
         */
        private String key;
        private String desc;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
