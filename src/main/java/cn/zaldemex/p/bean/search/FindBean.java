/*
 * Holds a list of ItemsBeanXXX entries. Each entry has an image source, author image, title,
 * author, an int hit_num and a String id.
 */
package cn.zaldemex.p.bean.search;

import java.io.Serializable;
import java.util.List;

public class FindBean implements Serializable {
    /**
     * Null until set, so iterate only after a null check.
     */
    private List<ItemsBeanXXX> items;

    public static class ItemsBeanXXX implements Serializable {
        private String imageSrc;
        private String author_image;
        private String title;
        private String author;
        /**
         * The only numeric field here; an entry with no hit count set reads 0. id, by contrast, is
         * text.
         */
        private int hit_num;
        private String id;

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getAuthor_image() {
            return author_image;
        }

        public void setAuthor_image(String author_image) {
            this.author_image = author_image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getHit_num() {
            return hit_num;
        }

        public void setHit_num(int hit_num) {
            this.hit_num = hit_num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public List<ItemsBeanXXX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanXXX> items) {
        this.items = items;
    }
}
