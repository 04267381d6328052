/*
 * Bundles an author's base info with a list of video entries, each a VideoEntityBean that may
 * carry an ArticleEntityBean hit count and a VideoInfoBean. Both nested types are non-static inner
 * classes, so an entry needs an enclosing VideoBean and a count needs an enclosing entry.
 * Serializing an inner object also writes the objects that enclose it, so each level must stay
 * Serializable.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.VideoInfoBean;

import java.io.Serializable;
import java.util.List;

public class VideoBean implements Serializable {

    /**
     * Fixed serial version; each nested class keeps its own, and changing any one rejects data
     * written under the old value.
     */
    public static final long serialVersionUID = 202005131359L;


    /**
     * Typed by the nested UserBaseInfoBean of UserPartDetails; null until set.
     */
    public UserPartDetails.UserBaseInfoBean authorInfo;
    public List<VideoEntityBean> list;

    public UserPartDetails.UserBaseInfoBean getAuthorInfo() {
        return authorInfo;
    }

    public List<VideoEntityBean> getList() {
        return list;
    }

    public void setAuthorInfo(UserPartDetails.UserBaseInfoBean authorInfo) {
        this.authorInfo = authorInfo;
    }

    public void setList(List<VideoEntityBean> list) {
        this.list = list;
    }


    public class VideoEntityBean implements Serializable {
        public static final long serialVersionUID = 202005141359L;

        public String mid;
        /**
         * entityId and userId are longs that default to 0 when unset, while mid and vid are
         * Strings that default to null.
         */
        public long entityId;
        /**
         * Three image fields, image, imgSrc and imageSrc, are kept apart; no getter falls back
         * from one to another, so a caller must pick the one that is filled.
         */
        public String image;
        public String imgSrc;
        public String imageSrc;
        public String title;
        /**
         * Null unless set, so reading its hit count through getEntityArticleCount().getHitNum()
         * throws NullPointerException when it was never assigned.
         */
        public ArticleEntityBean entityArticleCount;
        public VideoInfoBean video;

        public long userId;
        public String vid;

        public int articleSource;

        public int getArticleSource() {
            return articleSource;
        }

        public ArticleEntityBean getEntityArticleCount() {
            return entityArticleCount;
        }

        public long getEntityId() {
            return entityId;
        }

        public String getImage() {
            return image;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public long getUserId() {
            return userId;
        }

        public String getVid() {
            return vid;
        }

        public VideoInfoBean getVideo() {
            return video;
        }

        public void setArticleSource(int articleSource) {
            this.articleSource = articleSource;
        }

        public void setEntityArticleCount(ArticleEntityBean entityArticleCount) {
            this.entityArticleCount = entityArticleCount;
        }

        public void setEntityId(long entityId) {
            this.entityId = entityId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setVideo(VideoInfoBean video) {
            this.video = video;
        }

        public class ArticleEntityBean implements Serializable {
            public static final long serialVersionUID = 202005141310L;

            public long hitNum;

            public long getHitNum() {
                return hitNum;
            }

            public void setHitNum(long hitNum) {
                this.hitNum = hitNum;
            }
        }
    }
}
