/*
 * Serializable data holder for a list of items, each carrying a title, image source, head image
 * url, nickname, hit number and id, all as Strings set and read through plain accessors.
 */
package cn.zaldemex.p.bean.search;

import java.io.Serializable;
import java.util.List;

public class UserpartBean implements Serializable {
    /**
     * Null until setItems is called; the getter returns the stored list itself, so changes made
     * through it show up in this bean.
     */
    private List<ItemsBeanXX> items;

    public static class ItemsBeanXX implements Serializable {
        private String title;
        private String imageSrc;
        private String headimgurl;
        private String nickname;
        /**
         * Kept as a String, unlike the int hitNum in TopListBean, so numeric use must parse it and
         * cope with null or non-numeric text.
         */
        private String hit_num;
        private String id;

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

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHit_num() {
            return hit_num;
        }

        public void setHit_num(String hit_num) {
            this.hit_num = hit_num;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public List<ItemsBeanXX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanXX> items) {
        this.items = items;
    }
}
