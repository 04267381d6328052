/*
 * Models one comment entry: its text, score and counters, flat author fields, two nested user
 * objects, a GoodsCommentBean for the item it concerns, a list of TagsBean and a list of
 * CommentsBean, each of which carries its own UserInfoBean. Every field is a plain mutable value
 * with a getter and setter, so nothing keeps the flat copies (nickname, headimgurl, skinResults,
 * userId, userDescz, userLevel) in step with userInfo or userBaseInfo. It extends
 * ItemTypeBaseBean, so it can be used wherever that base type is expected, and all nested types
 * implement Serializable.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

/**
 * Java serialization writes fields inherited from ItemTypeBaseBean only if that class implements
 * Serializable itself; otherwise they are set again by its no-arg constructor when an object is
 * read back.
 */
public class CommentHotListBean extends cn.zaldemex.p.bean.itemtype.ItemTypeBaseBean implements Serializable {
    private int id;
    /**
     * mid is a String kept apart from the int id; neither is derived from the other.
     */
    private String mid;
    private int entityId;
    /**
     * type and tname are free Strings; no code here maps one to the other or limits their values.
     */
    private String type;
    private String tname;
    private String content;
    private String doyenComment;
    /**
     * Plain int defaulting to 0, so an unscored entry and a score of 0 look the same.
     */
    private int score;
    private int likeNum;
    /**
     * isLike, like isEssence below, is an int flag rather than a boolean: the getter returns
     * whatever number was set, and nothing here turns it into true or false.
     */
    private int isLike;
    private int isEssence;
    /**
     * Stored as given and not the size of comments: a bean with commentNum 12 may hold a comments
     * list of 3 entries, or null.
     */
    private int commentNum;
    /**
     * imagesSrc holds a list of image addresses while imgSrc holds a single one; they are set
     * separately and neither fills the other.
     */
    private List<String> imagesSrc;
    private String imgSrc;
    /**
     * headimgurl, nickname and skinResults repeat fields also found in UserInfoBean and
     * UserBaseInfoBean; changing one copy leaves the others as they were.
     */
    private String headimgurl;
    private String nickname;
    private String skinResults;
    private String title;
    private String reportId;
    /**
     * An int defaulting to 0, so an absent user reads the same as user id 0.
     */
    private int userId;
    private String userDescz;
    private int userLevel;
    private int sendId;
    /**
     * A long like CommentsBean.createStamp; nothing here sets it from a clock or compares the two.
     */
    private long updateStamp;
    private String fromType;
    /**
     * Integer rather than int, so null means no value was given, which differs from 0; unboxing a
     * null value into an int throws NullPointerException.
     */
    private Integer sendComment_pid;
    /**
     * These five booleans default to false and are read through is-prefixed getters; none is
     * computed from other fields.
     */
    private boolean commentLike;
    private boolean updateComment;
    private boolean cacheData;
    private boolean youqing;
    private boolean success;
    /**
     * userInfo and userBaseInfo are independent objects of different types: UserInfoBean has an
     * id, UserBaseInfoBean has userDescz instead, and either may be null while the other is set.
     */
    private UserInfoBean userInfo;
    private UserBaseInfoBean userBaseInfo;
    /**
     * Null until setGoods is called, so callers reading its fields must check for that first.
     */
    private GoodsCommentBean goods;
    private List<TagsBean> tags;
    /**
     * Both lists are stored by reference: the getters return the same list object that was set, so
     * changes made through a returned list show up in this bean.
     */
    private List<CommentsBean> comments;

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

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDoyenComment() {
        return doyenComment;
    }

    public void setDoyenComment(String doyenComment) {
        this.doyenComment = doyenComment;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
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

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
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

    public String getSkinResults() {
        return skinResults;
    }

    public void setSkinResults(String skinResults) {
        this.skinResults = skinResults;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserDescz() {
        return userDescz;
    }

    public void setUserDescz(String userDescz) {
        this.userDescz = userDescz;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getSendId() {
        return sendId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public long getUpdateStamp() {
        return updateStamp;
    }

    public void setUpdateStamp(long updateStamp) {
        this.updateStamp = updateStamp;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public Integer getSendComment_pid() {
        return sendComment_pid;
    }

    public void setSendComment_pid(Integer sendComment_pid) {
        this.sendComment_pid = sendComment_pid;
    }

    public boolean isCommentLike() {
        return commentLike;
    }

    public void setCommentLike(boolean commentLike) {
        this.commentLike = commentLike;
    }

    public boolean isUpdateComment() {
        return updateComment;
    }

    public void setUpdateComment(boolean updateComment) {
        this.updateComment = updateComment;
    }

    public boolean isCacheData() {
        return cacheData;
    }

    public void setCacheData(boolean cacheData) {
        this.cacheData = cacheData;
    }

    public boolean isYouqing() {
        return youqing;
    }

    public void setYouqing(boolean youqing) {
        this.youqing = youqing;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserBaseInfoBean getUserBaseInfo() {
        return userBaseInfo;
    }

    public void setUserBaseInfo(UserBaseInfoBean userBaseInfo) {
        this.userBaseInfo = userBaseInfo;
    }

    public GoodsCommentBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsCommentBean goods) {
        this.goods = goods;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * Author details used in two places: the outer userInfo field and each CommentsBean.userInfo.
     * It carries id and userId as separate ints, plus level, role and a level image address.
     */
    public static class UserInfoBean implements Serializable {
        private int id;
        private int userId;
        private String nickname;
        private String headimgurl;
        private String skinResults;
        private int level;
        private String userLevelImage;
        /**
         * role and level are raw ints; nothing here limits their range or gives their values
         * names.
         */
        private int role;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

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

        public String getSkinResults() {
            return skinResults;
        }

        public void setSkinResults(String skinResults) {
            this.skinResults = skinResults;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getUserLevelImage() {
            return userLevelImage;
        }

        public void setUserLevelImage(String userLevelImage) {
            this.userLevelImage = userLevelImage;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }

    /**
     * A second author shape with no id field but with userDescz; it shares the nickname, avatar,
     * skin, level and role fields of UserInfoBean, and no conversion between the two exists here.
     */
    public static class UserBaseInfoBean implements Serializable {
        private int userId;
        private String nickname;
        private String headimgurl;
        private String skinResults;
        private String userLevelImage;
        private String userDescz;
        private int level;
        private int role;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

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

        public String getSkinResults() {
            return skinResults;
        }

        public void setSkinResults(String skinResults) {
            this.skinResults = skinResults;
        }

        public String getUserLevelImage() {
            return userLevelImage;
        }

        public void setUserLevelImage(String userLevelImage) {
            this.userLevelImage = userLevelImage;
        }

        public String getUserDescz() {
            return userDescz;
        }

        public void setUserDescz(String userDescz) {
            this.userDescz = userDescz;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }

    /**
     * Describes the goods a comment concerns. title, titleCh and titleEn are three separate
     * strings, and image and imageSrc two separate addresses; none is derived from or falls back
     * to another.
     */
    public static class GoodsCommentBean implements Serializable {
        private int id;
        private String mid;
        private String title;
        private String titleCh;
        private String titleEn;
        private String image;
        /**
         * goodsGroupTag and alias are free text kept exactly as set.
         */
        private String goodsGroupTag;
        private String imageSrc;
        private String alias;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleCh() {
            return titleCh;
        }

        public void setTitleCh(String titleCh) {
            this.titleCh = titleCh;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getGoodsGroupTag() {
            return goodsGroupTag;
        }

        public void setGoodsGroupTag(String goodsGroupTag) {
            this.goodsGroupTag = goodsGroupTag;
        }

        public String getImageSrc() {
            return imageSrc;
        }

        public void setImageSrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }

    /**
     * One tag with an int id and two independent strings, name and title; an unset id reads 0.
     */
    public static class TagsBean implements Serializable {
        private int id;
        private String name;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry of the comments list: id, content text, the author as a UserInfoBean and a long
     * createStamp. It holds no list of its own, so entries don't nest any further.
     */
    public static class CommentsBean implements Serializable {
        private int id;
        private String content;
        /**
         * Null until set; it is the same UserInfoBean type as the outer userInfo, so both are read
         * the same way.
         */
        private UserInfoBean userInfo;
        private long createStamp;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public long getCreateStamp() {
            return createStamp;
        }

        public void setCreateStamp(long createStamp) {
            this.createStamp = createStamp;
        }
    }
}
