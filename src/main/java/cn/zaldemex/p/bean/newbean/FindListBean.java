/*
 * Models a list response as a tree of serializable beans: the outer object carries ret and msg
 * beside a ResultBean, which holds a total string, a list of ListBean entries and one
 * BannerInfoBean. Each method returns or assigns one field without checks or copying. Nothing is
 * computed across the tree, so a reader goes top down and checks result, list and bannerInfo for
 * null, since object fields stay null until set.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class FindListBean implements Serializable {
    private int ret;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without an outer instance; serializing it also needs each
     * non-null entry and banner to be serializable, which both classes declare.
     */
    public static class ResultBean implements Serializable {
        /**
         * Stored as text and never checked against list, so a total of "12" can sit beside a list
         * of five entries.
         */
        private String total;
        private List<ListBean> list;
        private BannerInfoBean bannerInfo;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Returns the stored list itself, so edits through it change this bean; null until setList
         * is called.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the caller's reference, not a copy, so later changes by the caller show up here
         * too.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public BannerInfoBean getBannerInfo() {
            return bannerInfo;
        }

        public void setBannerInfo(BannerInfoBean bannerInfo) {
            this.bannerInfo = bannerInfo;
        }

        public static class BannerInfoBean implements Serializable {
            private int id;
            private String image;
            private String title;
            private String url;
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * Sits directly in FindListBean rather than in ResultBean, although ResultBean.list holds it,
     * so it is named FindListBean.ListBean.
     */
    public static class ListBean implements Serializable {
        private int id;
        private String mid;
        private String type;
        private String title;
        private String content;
        private String image;
        private String imgSrc;
        private String tags;
        /**
         * Counts are ints defaulting to 0, so an unset count looks the same as a real zero.
         */
        private int likeNum;
        private int commentNum;
        /**
         * A long defaulting to 0; this class attaches no unit to it.
         */
        private long createStamp;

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
    }
}
