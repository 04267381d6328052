package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;
import cn.zaldemex.p.bean.newbean.CommentHotListBean;

public class MainComment implements Serializable {
    public static class UserInfoBean implements Serializable {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
        private String headimgurl;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }
        private int level;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    private MainComment.UserInfoBean userInfo;

    public MainComment.UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MainComment.UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
    private String skinResults;

    public String getSkinResults() {
        return skinResults;
    }

    public void setSkinResults(String skinResults) {
        this.skinResults = skinResults;
    }
    private String userDescz;

    public String getUserDescz() {
        return userDescz;
    }

    public void setUserDescz(String userDescz) {
        this.userDescz = userDescz;
    }
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
    private List<Integer> commentTag;

    public List<Integer> getCommentTag() {
        return commentTag;
    }

    public void setCommentTag(List<Integer> commentTag) {
        this.commentTag = commentTag;
    }
    private int isEssence;

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }
    private int top;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    private long updateStamp;

    public long getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(long updateStamp) {
        this.updateStamp = updateStamp;
    }
    private int likeNum;

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
    private int commentNum;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
    private List<String> imagesSrc;

    public List<String> getImagesSrc() {
        return imagesSrc;
    }

    public void setImagesSrc(List<String> imagesSrc) {
        this.imagesSrc = imagesSrc;
    }
    private List<CommentHotListBean.TagsBean> tags;

    public List<CommentHotListBean.TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<CommentHotListBean.TagsBean> tags) {
        this.tags = tags;
    }
    private int isLike;

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
    private int mainId;

    public int getMainId() {
        return mainId;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }
    private int reportId;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
    private String oldtname;

    public String getOldtname() {
        return oldtname;
    }

    public void setOldtname(String oldtname) {
        this.oldtname = oldtname;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
