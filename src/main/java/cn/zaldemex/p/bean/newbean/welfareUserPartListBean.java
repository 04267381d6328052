/*
 * Holds a list of entries plus an int total at the top level. Each ResultBean entry has author
 * name and header image, title, image source, mid, its own total, an int id and a list of
 * UserPartDetailsBean rows that carry only text content. The accessors store and return references
 * as given, with no copying or checks.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class welfareUserPartListBean implements Serializable {
    /**
     * Null until set; getResult returns this same list, so changes made through it show up in the
     * bean.
     */
    private List<welfareUserPartListBean.ResultBean> result;
    /**
     * Kept separately from result, so it need not match result.size().
     */
    private int total;

    public static class ResultBean implements Serializable {
        /**
         * Each entry's own total is a separate field from the outer total, and both default to 0.
         */
        private int total;
        private String imgSrc;
        private String authorHeaderImage;
        private String author;
        private String title;
        private String mid;
        /**
         * Null when unset. Each element contributes only a content string.
         */
        private List<welfareUserPartListBean.ResultBean.UserPartDetailsBean> userPartDetails;
        private int id;

        /**
         * Carries one String, content, and no other fields.
         */
        public static class UserPartDetailsBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getAuthorHeaderImage() {
            return authorHeaderImage;
        }

        public void setAuthorHeaderImage(String authorHeaderImage) {
            this.authorHeaderImage = authorHeaderImage;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public List<welfareUserPartListBean.ResultBean.UserPartDetailsBean> getUserPartDetails() {
            return userPartDetails;
        }

        public void setUserPartDetails(List<welfareUserPartListBean.ResultBean.UserPartDetailsBean> userPartDetails) {
            this.userPartDetails = userPartDetails;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public List<welfareUserPartListBean.ResultBean> getResult() {
        return result;
    }

    public void setResult(List<welfareUserPartListBean.ResultBean> result) {
        this.result = result;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
