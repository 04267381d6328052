/*
 * Models a listing payload: a total, a nextStartId string and three lists, one of QuickApplyBean
 * and two of EvaluaTrialListBean, whose entries in turn hold participant lists and their detail
 * rows. Data flows one way, from fields to getters; apart from setTotal and setEvaluaTrialList the
 * outer class offers only getters, and EvaluaTrialListBean has no setters at all, so those fields
 * can only be filled from inside these classes or by reflection. Nothing here relates the fields
 * to one another: counts, states and descriptions are stored side by side and never recomputed.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class ZeroGoodsBean {

    /**
     * total is independent of the list sizes; an unset value reads as 0.
     */
    private int total;
    private String nextStartId;
    private List<QuickApplyBean> applyGoodsList;
    private List<EvaluaTrialListBean> evaluaTrialList;
    /**
     * Unlike applyGoodsList, this list holds EvaluaTrialListBean entries, the same type as
     * evaluaTrialList.
     */
    private List<EvaluaTrialListBean> applyGoodsListed;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getNextStartId() {
        return nextStartId;
    }


    public List<QuickApplyBean> getApplyGoodsList() {
        return applyGoodsList;
    }

    public List<EvaluaTrialListBean> getEvaluaTrialList() {
        return evaluaTrialList;
    }

    /**
     * The argument, despite its name, goes into evaluaTrialList; applyGoodsList keeps whatever it
     * held.
     */
    public void setEvaluaTrialList(List<EvaluaTrialListBean> applyGoodsList) {
        this.evaluaTrialList = applyGoodsList;
    }

    public List<EvaluaTrialListBean> getApplyGoodsListed() {
        return applyGoodsListed;
    }

    /**
     * Static, so it can be built without a ZeroGoodsBean; every field has a getter and setter that
     * store values as given.
     */
    public static class QuickApplyBean {
        /**
         * The time fields here (applyEndTime, lastUserPartTime, prizeEndTime, startTime) are plain
         * ints with no ordering checked between them, so a caller comparing them must handle unset
         * values of 0.
         */
        private int applyEndTime;//结束日期
        private int applyNum;

        public int getLastUserPartTime() {
            return lastUserPartTime;
        }

        public void setLastUserPartTime(int lastUserPartTime) {
            this.lastUserPartTime = lastUserPartTime;
        }

        private int lastUserPartTime;//开奖日期
        /**
         * Stored as any String; the class neither validates it against the listed codes nor links
         * it to activeState or activeStateDesc.
         */
        private String applyGoodsStatus;//可申请:CAN_APPLY,申请完，审核中:NOT_CHECK,"未申请:NOT_APPLY",//申请审核完成:CHECKED, 已流申请:DRAWN
        /**
         * A float here, unlike the Integer doyenScore in SkinManagerInterResultBean, so a missing
         * value reads as 0.0 rather than null.
         */
        private float doyenScore;
        private int shareState;
        private int prizeEndTime;//开奖日期
        private int feedbackNum;//总人数
        private int startTime;
        /**
         * Nothing keeps goodsNum within feedbackNum or applyNum; each count is stored as received.
         */
        private int goodsNum;//中奖人数
        private int id;
        private String mid;
        private String parentMid;
        private String imgSrc;
        private String title;
        private int activeState;
        private String activeStateDesc;
        /**
         * A String here, whereas UserPartDetailsBean.type is an int.
         */
        private String type;

        public int getApplyEndTime() {
            return applyEndTime;
        }

        public void setApplyEndTime(int applyEndTime) {
            this.applyEndTime = applyEndTime;
        }

        public String getApplyGoodsStatus() {
            return applyGoodsStatus;
        }

        public void setApplyGoodsStatus(String applyGoodsStatus) {
            this.applyGoodsStatus = applyGoodsStatus;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        public float getDoyenScore() {
            return doyenScore;
        }

        public void setDoyenScore(float doyenScore) {
            this.doyenScore = doyenScore;
        }

        public int getShareState() {
            return shareState;
        }

        public void setShareState(int shareState) {
            this.shareState = shareState;
        }

        public int getPrizeEndTime() {
            return prizeEndTime;
        }

        public void setPrizeEndTime(int prizeEndTime) {
            this.prizeEndTime = prizeEndTime;
        }

        public int getFeedbackNum() {
            return feedbackNum;
        }

        public void setFeedbackNum(int feedbackNum) {
            this.feedbackNum = feedbackNum;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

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

        public String getParentMid() {
            return parentMid;
        }

        public void setParentMid(String parentMid) {
            this.parentMid = parentMid;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    /**
     * Read-only through its API: with no setters, an instance made with new keeps every int at 0
     * and every reference, both lists included, at null, so callers should null-check
     * getUserPartLists and getEntityArticleCount.
     */
    public static class EvaluaTrialListBean {

        /**
         * activeState and activeStateDesc are separate fields that this class never syncs, so the
         * description need not match the number.
         */
        private int activeState;//0,根据当前时间换算起止时间,0:未开始:NOTICE;1:未申请:NOT_APPLY;
        // 2:可申请:CAN_APPLY; 3:申请审核中:NOT_CHECK; 4:申请完成:CHECKED;5:申请重试:RETAKE;
        // 6:未上传反馈:NOT_UPLOADED;7:反馈待上传:BE_UPLOADED;8:反馈审核中:NOT_CHECK ; 9:反馈完成：CHECKED;
        // 10:抽奖中:IN_DRAW;11:未抽中:NOT_DRAWN;12:中奖:DRAWN;13:中奖未填写地址:DRAWN_NOTADRESS;14:中奖已填地址:DRAWN_YESADRESS

        public String getActiveStateDesc() {
            return activeStateDesc;
        }

        private int prizeEndTime;
        private int prizeNum;
        private int publishTime;
        private int startTime;
        /**
         * lastTime, applyEndTime and startTime are distinct ints with no checked order among them.
         */
        private int lastTime;//结束时间
        private String authorHeaderImage;
        private String applyGoodsStatus;
        private int applyEndTime;
        private String activeStateDesc;
        private String mid;//文章id
        private String type;

        public String getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        /**
         * id is an int while mid is a String; neither is checked for presence, so an unset id
         * reads as 0 and an unset mid as null.
         */
        private int id;//试用id
        private String title;
        /**
         * imgSrc and imageSrc are two separate fields with separate getters; neither falls back to
         * the other.
         */
        private String imgSrc;
        private EntityArticleCountBean entityArticleCount;
        private List<UserPartListsBean> userPartLists;
        /**
         * userPartListsCount is stored on its own and not computed from userPartLists, so the two
         * can disagree, for example a count of 5 beside a list of 2.
         */
        private int userPartListsCount;
        private String author;
        private String imageSrc;
        /**
         * These five Object fields accept any value; callers must check the runtime type with
         * instanceof before casting, or a ClassCastException follows.
         */
        private Object oldContent;

        /**
         * hitNum here is an Object, while EntityArticleCountBean.hitNum is an int, so the two
         * counts are read and typed separately.
         */
        private Object hitNum;
        private Object overTime;
        private Object pcImage;
        private Object userBaseInfo;

        public EntityArticleCountBean getEntityArticleCount() {
            return entityArticleCount;
        }


        public String getAuthor() {
            return author;
        }


        public Object getHitNum() {
            return hitNum;
        }


        public Object getOverTime() {
            return overTime;
        }


        public Object getPcImage() {
            return pcImage;
        }


        public String getImageSrc() {
            return imageSrc;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }


        public Object getOldContent() {
            return oldContent;
        }


        public Object getUserBaseInfo() {
            return userBaseInfo;
        }


        public String getImgSrc() {
            return imgSrc;
        }


        public String getAuthorHeaderImage() {
            return authorHeaderImage;
        }


        public String getApplyGoodsStatus() {
            return applyGoodsStatus;
        }


        public int getPublishTime() {
            return publishTime;
        }


        public int getPrizeEndTime() {
            return prizeEndTime;
        }


        public int getPrizeNum() {
            return prizeNum;
        }


        public int getStartTime() {
            return startTime;
        }


        public int getLastTime() {
            return lastTime;
        }


        public int getApplyEndTime() {
            return applyEndTime;
        }

        public int getActiveState() {
            return activeState;
        }


        public int getUserPartListsCount() {
            return userPartListsCount;
        }


        public List<UserPartListsBean> getUserPartLists() {
            return userPartLists;
        }

        /**
         * Holds a single int count with a getter and setter; an unset value reads as 0.
         */
        public static class EntityArticleCountBean {

            private int hitNum;

            public int getHitNum() {
                return hitNum;
            }

            public void setHitNum(int hitNum) {
                this.hitNum = hitNum;
            }
        }

        /**
         * author has only a getter while every other field has both; getUserPartDetails returns
         * the stored list itself, not a copy.
         */
        public static class UserPartListsBean {

            private String authorHeaderImage;
            /**
             * image and imgSrc are two separate String fields with separate accessors.
             */
            private String image;
            private String author;
            private String mid;
            private int id;
            private String title;
            private String imgSrc;
            private List<UserPartDetailsBean> userPartDetails;

            public String getAuthorHeaderImage() {
                return authorHeaderImage;
            }

            public void setAuthorHeaderImage(String authorHeaderImage) {
                this.authorHeaderImage = authorHeaderImage;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAuthor() {
                return author;
            }


            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public List<UserPartDetailsBean> getUserPartDetails() {
                return userPartDetails;
            }

            public void setUserPartDetails(List<UserPartDetailsBean> userPartDetails) {
                this.userPartDetails = userPartDetails;
            }

            /**
             * One detail row with content, image and an int type; nothing here ties type to which
             * of content or image is set, so both may be filled or both null.
             */
            public static class UserPartDetailsBean {

                private String content;
                private String image;
                private int type;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }
            }
        }
    }
}
