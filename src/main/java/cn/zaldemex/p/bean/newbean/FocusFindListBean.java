/*
 * Wraps one serializable MapBean under the map field; the outer getter and setter pass the same
 * reference through, and map stays null until set.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class FocusFindListBean implements Serializable {
    private MapBean map;

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    /**
     * Every field is a String defaulting to null, so each getter can return null on a fresh
     * instance.
     */
    public static class MapBean implements Serializable {
        private String id;
        private String mid;
        private String title;
        /**
         * Unlike the int counts of FindListBean.ListBean, id and both counts here are Strings;
         * arithmetic needs parsing, and Integer.parseInt throws NumberFormatException on null or
         * on text such as "1.2k".
         */
        private String likeNum;
        private String commentNum;
        private String imgSrc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }
    }
}
