/*
 * Serializable holder for one comment: nineteen private fields with plain getters and setters, a
 * nested UserInfoBean for the author, and tags typed with CommentHotListBean.TagsBean. Every
 * accessor reads or writes its field directly.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;

public class MainComment implements Serializable {
    /**
     * userInfo is null until set, so callers must check it before reading the author's nickname,
     * level or id.
     */
    private MainComment.UserInfoBean userInfo;
    /**
     * skinResults and userDescz are plain strings and are not parsed here.
     */
    private String skinResults;
    private String userDescz;
    private int score;
    /**
     * commentTag holds boxed Integers, and a null element throws NullPointerException when it is
     * unboxed into an int.
     */
    private List<Integer> commentTag;
    /**
     * isEssence, top and isLike are ints rather than booleans, while commentLike is a boolean;
     * isLike and commentLike are separate fields, and neither setter updates the other.
     */
    private int isEssence;
    private int top;
    private String content;
    /**
     * updateStamp is a long, so values above 2147483647, the int maximum, still fit.
     */
    private long updateStamp;
    private int likeNum;
    private int commentNum;
    /**
     * imagesSrc and tags are held by reference: the setters keep the caller's list and the getters
     * return it.
     */
    private List<String> imagesSrc;
    private List<CommentHotListBean.TagsBean> tags;
    private int isLike;
    /**
     * mainId, reportId and id are independent ints that read 0 until set.
     */
    private int mainId;
    private int reportId;
    private String oldtname;
    private int id;
    private boolean commentLike;

    /**
     * Static nested and Serializable itself, so the author can be built on its own and a
     * MainComment with userInfo set can still be serialized.
     */
    public static class UserInfoBean implements Serializable {
        private String nickname;
        private String headimgurl;
        /**
         * The author's level is an int and reads 0 when unset.
         */
        private int level;
        private int id;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public MainComment.UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MainComment.UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getSkinResults() {
        return skinResults;
    }

    public void setSkinResults(String skinResults) {
        this.skinResults = skinResults;
    }

    public String getUserDescz() {
        return userDescz;
    }

    public void setUserDescz(String userDescz) {
        this.userDescz = userDescz;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<Integer> getCommentTag() {
        return commentTag;
    }

    public void setCommentTag(List<Integer> commentTag) {
        this.commentTag = commentTag;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(long updateStamp) {
        this.updateStamp = updateStamp;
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

    public List<String> getImagesSrc() {
        return imagesSrc;
    }

    public void setImagesSrc(List<String> imagesSrc) {
        this.imagesSrc = imagesSrc;
    }

    public List<CommentHotListBean.TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<CommentHotListBean.TagsBean> tags) {
        this.tags = tags;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getMainId() {
        return mainId;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getOldtname() {
        return oldtname;
    }

    public void setOldtname(String oldtname) {
        this.oldtname = oldtname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the primitive, so an unset flag and an explicit false both read false.
     */
    public boolean getCommentLike() {
        return commentLike;
    }

    public void setCommentLike(boolean commentLike) {
        this.commentLike = commentLike;
    }
}
