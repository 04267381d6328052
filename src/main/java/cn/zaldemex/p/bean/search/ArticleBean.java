/*
 * Holds an int ret, a String msg, an int total and a list of DataBean articles. Each article
 * carries ids, type, text, three separate image fields, a tags string, like and comment counts, a
 * creation stamp, and two nested beans: UserInfoBean for the author and CountBean for the hit
 * count. SkinSubjectBean reuses ArticleBean.DataBean as its item type, so changing DataBean
 * changes both. No accessor transforms a value.
 */
package cn.zaldemex.p.bean.search;

import java.util.List;

import java.io.Serializable;

public class ArticleBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Independent of data.size(); nothing in this class keeps them in step.
     */
    private int total;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One article. Its static nested types implement Serializable, so a whole DataBean graph can
     * be serialized when the runtime lists allow it.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String mid;
        private String type;
        private String title;
        private String content;
        /**
         * image, imgSrc and imageSrc are three independent fields with their own accessors. No
         * getter falls back from one to another, so a caller must read the one that was filled.
         */
        private String image;
        private String imgSrc;
        /**
         * Tags are a single String here, not a list; any splitting into parts is up to the caller.
         */
        private String tags;
        private int likeNum;
        private int commentNum;
        /**
         * A long holding the creation stamp; it reads 0 if unset.
         */
        private long createStamp;
        private String imageSrc;
        /**
         * userInfo and count stay null until set. getCount().getHitNum() on an article without
         * count data throws NullPointerException.
         */
        private ArticleBean.DataBean.UserInfoBean userInfo;
        private ArticleBean.DataBean.CountBean count;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public long getCreateStamp() {
            return createStamp;
        }

        public void setCreateStamp(long createStamp) {
            this.createStamp = createStamp;
        }

        /**
         * Author details. level is a boxed Integer, so it can be null when no level was given.
         */
        public static class UserInfoBean implements Serializable {
            private String headimgurl;
            private String nickName;
            private Integer level;

            public String getHeadimgurl() {
                return headimgurl;
            }

            public void setHeadimgurl(String headimgurl) {
                this.headimgurl = headimgurl;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public Integer getLevel() {
                return level;
            }

            public void setLevel(Integer level) {
                this.level = level;
            }
        }

        /**
         * Holds only hitNum, a primitive int that defaults to 0.
         */
        public static class CountBean implements Serializable {
            private int hitNum;

            public int getHitNum() {
                return hitNum;
            }

            public void setHitNum(int hitNum) {
                this.hitNum = hitNum;
            }
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public ArticleBean.DataBean.UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(ArticleBean.DataBean.UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public ArticleBean.DataBean.CountBean getCount() {
            return count;
        }

        public void setCount(ArticleBean.DataBean.CountBean count) {
            this.count = count;
        }
    }
}
