package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class welfareUserPartListBean implements Serializable {
    public static class ResultBean implements Serializable {
        public static class UserPartDetailsBean implements Serializable {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
        private String imgSrc;

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }
        private String authorHeaderImage;

        public String getAuthorHeaderImage() {
            return authorHeaderImage;
        }

        public void setAuthorHeaderImage(String authorHeaderImage) {
            this.authorHeaderImage = authorHeaderImage;
        }
        private String author;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        private int mid;

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }
        private List<welfareUserPartListBean.ResultBean.UserPartDetailsBean> userPartDetails;

        public List<welfareUserPartListBean.ResultBean.UserPartDetailsBean> getUserPartDetails() {
            return userPartDetails;
        }

        public void setUserPartDetails(List<welfareUserPartListBean.ResultBean.UserPartDetailsBean> userPartDetails) {
            this.userPartDetails = userPartDetails;
        }
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    private List<welfareUserPartListBean.ResultBean> result;

    public List<welfareUserPartListBean.ResultBean> getResult() {
        return result;
    }

    public void setResult(List<welfareUserPartListBean.ResultBean> result) {
        this.result = result;
    }
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
