/*
 * Models a list response made of a status code ret, a message msg, a count total and a list of
 * ResultBean rows, each pairing an ActionBean with an EntityBean. Every class is a plain holder
 * with accessor pairs and no checks. So nothing here keeps total equal to the list size, ties
 * ActionBean.entityId to EntityBean.id, or matches a numeric state to its description text. None
 * of these classes implements Serializable, so instances cannot go through Java object
 * serialization.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class MyApplyListBean {

  /**
   * Set independently of result, so it can differ from result.size(). Nothing here derives one
   * from the other.
   */
  private int total;
  /**
   * Primitive int, so a response that omits it leaves 0, which cannot be told apart from a sent
   * zero.
   */
  private int ret;
  private String msg;
  /**
   * Null until set. The setter keeps the caller's list instance rather than a copy.
   */
  private List<ResultBean> result;

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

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

  public List<ResultBean> getResult() {
    return result;
  }

  public void setResult(List<ResultBean> result) {
    this.result = result;
  }

  /**
   * Static nested, so rows can be built without an enclosing MyApplyListBean. Either half may be
   * null, and the getters return it as stored.
   */
  public static class ResultBean {

    private ActionBean action;
    private EntityBean entity;

    public EntityBean getEntity() {
      return entity;
    }

    public void setEntity(EntityBean entity) {
      this.entity = entity;
    }

    public ActionBean getAction() {
      return action;
    }

    public void setAction(ActionBean action) {
      this.action = action;
    }

    /**
     * Static nested holder of seven fields, all primitive ints except stateDesc.
     */
    public static class ActionBean {

      /**
       * Stamps are 32-bit ints, so they hold at most 2147483647, and wider values cannot be stored
       * here.
       */
      private int updateStamp;
      private int createStamp;
      /**
       * id, userId and entityId are three independent ints. entityId is not checked against the id
       * of the EntityBean in the same ResultBean.
       */
      private int id;
      /**
       * stateDesc and state are stored side by side with no mapping between them, so setting one
       * leaves the other unchanged.
       */
      private String stateDesc;
      private int state;
      private int userId;
      private int entityId;

      public int getUpdateStamp() {
        return updateStamp;
      }

      public void setUpdateStamp(int updateStamp) {
        this.updateStamp = updateStamp;
      }

      public int getCreateStamp() {
        return createStamp;
      }

      public void setCreateStamp(int createStamp) {
        this.createStamp = createStamp;
      }

      public int getId() {
        return id;
      }

      public void setId(int id) {
        this.id = id;
      }

      public String getStateDesc() {
        return stateDesc;
      }

      public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
      }

      public int getState() {
        return state;
      }

      public void setState(int state) {
        this.state = state;
      }

      public int getUserId() {
        return userId;
      }

      public void setUserId(int userId) {
        this.userId = userId;
      }

      public int getEntityId() {
        return entityId;
      }

      public void setEntityId(int entityId) {
        this.entityId = entityId;
      }
    }

    /**
     * Static nested holder of the entity fields. Every numeric field is a primitive int defaulting
     * to 0, and every text field is a String defaulting to null.
     */
    public static class EntityBean {

      /**
       * A String _id held alongside the int id. The two are independent, and get_id and set_id
       * expose this one as a bean property named _id.
       */
      private String _id;
      private int id;
      private String alias;
      /**
       * imgSrc, image, headerImage, miniImage and miniImgSrc are five independent Strings, and
       * none falls back to another when null.
       */
      private String imgSrc;
      private String title;
      /**
       * startTime, publishTime, lastTime and curTime are plain ints with no ordering enforced
       * between them.
       */
      private int startTime;
      private int publishTime;
      private int lastTime;
      /**
       * Like the action's state pair, activeState and activeStateDesc are set separately and never
       * reconciled.
       */
      private int activeState;
      private String activeStateDesc;
      /**
       * applyNum, goodsNum, likeNum, notLikeNum, collectionNum and hitNum are int counters with no
       * lower bound, so negative values are stored as given.
       */
      private int applyNum;
      private int curTime;
      private int doyenScore;
      /**
       * tagIds and tag are single Strings, with no parsing or cross-check between them.
       */
      private String tagIds;
      private String tag;
      private int grade;
      private int goodsNum;
      private int updateStamp;
      /**
       * Spelled vistTime, and the accessors keep that spelling, so the property name is vistTime.
       */
      private int vistTime;
      private String image;
      private int notLikeNum;
      private int collectionNum;
      /**
       * hidden, deleted and allowComment are ints, not booleans, so any integer can be stored and
       * read back.
       */
      private int hidden;
      private int likeNum;
      /**
       * commnet_num, commentNum, allCommentNum and commentContentNum are four separate counters,
       * and none is computed from another here.
       */
      private int commnet_num;
      /**
       * The field mPid is reached through getMPid and setMPid. Bean introspection names that
       * property MPid, because the first two letters after get are upper case.
       */
      private String mPid;
      private String mid;
      private String headerImage;
      private int sort;
      private int commentNum;
      private int createStamp;
      /**
       * Declared as List<?>, so elements come back as Object, and nothing but null can be added
       * through this type.
       */
      private List<?> goods;
      private String miniImage;
      private String miniImgSrc;
      private int allCommentNum;
      /**
       * goodsIds is a single String kept apart from the goods list, and this class does not check
       * that the two agree.
       */
      private String goodsIds;
      private int commentContentNum;
      private int radio;
      private int userPartNum;
      private int commentSumScore;
      /**
       * The accessors keep the underscores, giving getSafety_1_num and setSafety_1_num.
       */
      private int safety_1_num;
      private int type;
      private int hitNum;
      private int deleted;
      private int allowComment;

      public String get_id() {
        return _id;
      }

      public void set_id(String _id) {
        this._id = _id;
      }

      public int getId() {
        return id;
      }

      public void setId(int id) {
        this.id = id;
      }

      public String getAlias() {
        return alias;
      }

      public void setAlias(String alias) {
        this.alias = alias;
      }

      public String getImgSrc() {
        return imgSrc;
      }

      public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
      }

      public String getTitle() {
        return title;
      }

      public void setTitle(String title) {
        this.title = title;
      }

      public int getStartTime() {
        return startTime;
      }

      public void setStartTime(int startTime) {
        this.startTime = startTime;
      }

      public int getPublishTime() {
        return publishTime;
      }

      public void setPublishTime(int publishTime) {
        this.publishTime = publishTime;
      }

      public int getLastTime() {
        return lastTime;
      }

      public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
      }

      public int getActiveState() {
        return activeState;
      }

      public void setActiveState(int activeState) {
        this.activeState = activeState;
      }

      public String getActiveStateDesc() {
        return activeStateDesc;
      }

      public void setActiveStateDesc(String activeStateDesc) {
        this.activeStateDesc = activeStateDesc;
      }

      public int getApplyNum() {
        return applyNum;
      }

      public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
      }

      public int getCurTime() {
        return curTime;
      }

      public void setCurTime(int curTime) {
        this.curTime = curTime;
      }

      public int getDoyenScore() {
        return doyenScore;
      }

      public void setDoyenScore(int doyenScore) {
        this.doyenScore = doyenScore;
      }

      public String getTagIds() {
        return tagIds;
      }

      public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
      }

      public String getTag() {
        return tag;
      }

      public void setTag(String tag) {
        this.tag = tag;
      }

      public int getGrade() {
        return grade;
      }

      public void setGrade(int grade) {
        this.grade = grade;
      }

      public int getGoodsNum() {
        return goodsNum;
      }

      public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
      }

      public int getUpdateStamp() {
        return updateStamp;
      }

      public void setUpdateStamp(int updateStamp) {
        this.updateStamp = updateStamp;
      }

      public int getVistTime() {
        return vistTime;
      }

      public void setVistTime(int vistTime) {
        this.vistTime = vistTime;
      }

      public String getImage() {
        return image;
      }

      public void setImage(String image) {
        this.image = image;
      }

      public int getNotLikeNum() {
        return notLikeNum;
      }

      public void setNotLikeNum(int notLikeNum) {
        this.notLikeNum = notLikeNum;
      }

      public int getCollectionNum() {
        return collectionNum;
      }

      public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
      }

      public int getHidden() {
        return hidden;
      }

      public void setHidden(int hidden) {
        this.hidden = hidden;
      }

      public int getLikeNum() {
        return likeNum;
      }

      public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
      }

      public int getCommnet_num() {
        return commnet_num;
      }

      public void setCommnet_num(int commnet_num) {
        this.commnet_num = commnet_num;
      }

      public String getMPid() {
        return mPid;
      }

      public void setMPid(String mPid) {
        this.mPid = mPid;
      }

      public String getMid() {
        return mid;
      }

      public void setMid(String mid) {
        this.mid = mid;
      }

      public String getHeaderImage() {
        return headerImage;
      }

      public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
      }

      public int getSort() {
        return sort;
      }

      public void setSort(int sort) {
        this.sort = sort;
      }

      public int getCommentNum() {
        return commentNum;
      }

      public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
      }

      public int getCreateStamp() {
        return createStamp;
      }

      public void setCreateStamp(int createStamp) {
        this.createStamp = createStamp;
      }

      public List<?> getGoods() {
        return goods;
      }

      public void setGoods(List<?> goods) {
        this.goods = goods;
      }

      public String getMiniImage() {
        return miniImage;
      }

      public void setMiniImage(String miniImage) {
        this.miniImage = miniImage;
      }

      public String getMiniImgSrc() {
        return miniImgSrc;
      }

      public void setMiniImgSrc(String miniImgSrc) {
        this.miniImgSrc = miniImgSrc;
      }

      public int getAllCommentNum() {
        return allCommentNum;
      }

      public void setAllCommentNum(int allCommentNum) {
        this.allCommentNum = allCommentNum;
      }

      public String getGoodsIds() {
        return goodsIds;
      }

      public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
      }

      public int getCommentContentNum() {
        return commentContentNum;
      }

      public void setCommentContentNum(int commentContentNum) {
        this.commentContentNum = commentContentNum;
      }

      public int getRadio() {
        return radio;
      }

      public void setRadio(int radio) {
        this.radio = radio;
      }

      public int getUserPartNum() {
        return userPartNum;
      }

      public void setUserPartNum(int userPartNum) {
        this.userPartNum = userPartNum;
      }

      public int getCommentSumScore() {
        return commentSumScore;
      }

      public void setCommentSumScore(int commentSumScore) {
        this.commentSumScore = commentSumScore;
      }

      public int getSafety_1_num() {
        return safety_1_num;
      }

      public void setSafety_1_num(int safety_1_num) {
        this.safety_1_num = safety_1_num;
      }

      public int getType() {
        return type;
      }

      public void setType(int type) {
        this.type = type;
      }

      public int getHitNum() {
        return hitNum;
      }

      public void setHitNum(int hitNum) {
        this.hitNum = hitNum;
      }

      public int getDeleted() {
        return deleted;
      }

      public void setDeleted(int deleted) {
        this.deleted = deleted;
      }

      public int getAllowComment() {
        return allowComment;
      }

      public void setAllowComment(int allowComment) {
        this.allowComment = allowComment;
      }
    }
  }
}
