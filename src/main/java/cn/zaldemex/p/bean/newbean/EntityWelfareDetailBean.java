/*
 * Serializable holder tree for a welfare detail response, made of ret, msg and a ResultBean.
 * ResultBean carries the item's own text and counters, a GoodsBean, an EntityBean of activity
 * data, an applyButtenStatus value, delivery fields, a user apply status record and an action
 * record. EntityBean in turn holds a list of DescpBean content blocks. Each member is a plain
 * field with a getter and setter; nothing is validated, derived or copied, so lists and nested
 * objects are shared with whoever set them.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.GoodsBean;

import java.io.Serializable;
import java.util.List;

public class EntityWelfareDetailBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Null until setResult runs, and entity, action and user_apply_status are likewise null until
     * set, so each step of a chain such as getResult().getEntity().getDescp() can be null.
     */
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

    public static class ResultBean implements Serializable {
        /**
         * id is an int and mid a String; both are stored as given and never cross-checked.
         */
        private int id;
        private String mid;
        private String title;
        private String content;
        private String image;
        /**
         * num, applyNum and isApply are ints that read 0 when unset; applyNum here is a separate
         * field from EntityBean.applyNum, and nothing keeps them equal.
         */
        private int num;
        private int applyNum;
        private int isApply;
        /**
         * likeNum, isLike and commentNum read 0 when unset, so an object built without them shows
         * zero likes and comments.
         */
        private int likeNum;
        private int isLike;
        private int commentNum;
        /**
         * A single GoodsBean stored by reference, unlike the goods list in the hotlist result.
         */
        private GoodsBean goodsInfo;
        private EntityWelfareDetailBean.ResultBean.EntityBean entity;
        /**
         * An Integer, so a missing value stays null; reading it into an int unboxes it and throws
         * NullPointerException when null.
         */
        private Integer applyButtenStatus;
        /**
         * express and expressNumber appear both here and in UserApplyStatusBean; the two pairs are
         * independent fields, and setting one pair leaves the other unchanged.
         */
        private String express;
        private String expressNumber;
        /**
         * The field keeps the underscore form user_apply_status, which gives getUser_apply_status
         * and setUser_apply_status; renaming it changes those accessor names, and their callers
         * must change with them.
         */
        private EntityWelfareDetailBean.ResultBean.UserApplyStatusBean user_apply_status;
        /**
         * This ActionBean is the nested one below with a single apply int, not the
         * EntityRelationBean.ResultBean that the other detail beans use as their action.
         */
        private EntityWelfareDetailBean.ResultBean.ActionBean action;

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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(int applyNum) {
            this.applyNum = applyNum;
        }

        public int getIsApply() {
            return isApply;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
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

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public GoodsBean getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(GoodsBean goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        /**
         * Activity record nested in ResultBean; its id and entityId are separate ints, and price
         * is a String kept exactly as set.
         */
        public static class EntityBean implements Serializable {
            private int id;
            private String imgSrc;
            private int doyenScore;
            private int goodsNum;
            private String price;
            /**
             * flag, activeState and shareState are ints with no defined values in this class, and
             * each reads 0 when unset.
             */
            private int flag;
            private int applyNum;
            /**
             * playerNum and status are Integers and can be null, while the neighbouring counters
             * are ints that read 0 when unset; unboxing a null one throws NullPointerException.
             */
            private Integer playerNum;
            private int activeState;
            /**
             * applyEndTime, startTime and lastUserPartTime are longs stored as given; this class
             * does not compare them or check their order, and each reads 0 when unset.
             */
            private long applyEndTime;
            private Integer status;
            private long startTime;
            private int prizeNum;
            private long lastUserPartTime;
            private int entityId;
            /**
             * content and title here are separate from ResultBean.content and ResultBean.title, so
             * values set on one level do not appear on the other.
             */
            private String content;
            private int shareState;
            /**
             * Ordered list of content blocks stored by reference; it is null until set, and an
             * empty list stays distinct from null.
             */
            private List<EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean> descp;
            private String title;

            /**
             * One content block in which every field is a String, including counts, prices, ids
             * and grade. Values come back exactly as set, so numeric use needs parsing by the
             * caller, and Integer.parseInt throws on non-numeric text or null.
             */
            public static class DescpBean implements Serializable {
                /**
                 * type is a free String; the class does not restrict which other fields are filled
                 * for a given type, so any field can be null.
                 */
                private String type;
                private String title;
                /**
                 * Snake-case names such as sub_title, good_image and safety_1_num produce
                 * accessors like getSub_title and getSafety_1_num, so renaming a field means
                 * renaming its pair of accessors as well.
                 */
                private String sub_title;
                private String text;
                private String image;
                private String good_image;
                private String comment_num;
                private String good_price;
                private String good_capacity;
                private String safety_1_num;
                private String grade;
                private String good_id;
                private String good_mid;
                /**
                 * image1, title1 and mid1, and image2, title2 and mid2, form two numbered sets of
                 * the same three fields, separate from image, title and good_mid above.
                 */
                private String image1;
                private String image2;
                private String title1;
                private String title2;
                private String mid1;
                private String mid2;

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

                public String getSub_title() {
                    return sub_title;
                }

                public void setSub_title(String sub_title) {
                    this.sub_title = sub_title;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getGood_image() {
                    return good_image;
                }

                public void setGood_image(String good_image) {
                    this.good_image = good_image;
                }

                public String getComment_num() {
                    return comment_num;
                }

                public void setComment_num(String comment_num) {
                    this.comment_num = comment_num;
                }

                public String getGood_price() {
                    return good_price;
                }

                public void setGood_price(String good_price) {
                    this.good_price = good_price;
                }

                public String getGood_capacity() {
                    return good_capacity;
                }

                public void setGood_capacity(String good_capacity) {
                    this.good_capacity = good_capacity;
                }

                public String getSafety_1_num() {
                    return safety_1_num;
                }

                public void setSafety_1_num(String safety_1_num) {
                    this.safety_1_num = safety_1_num;
                }

                public String getGrade() {
                    return grade;
                }

                public void setGrade(String grade) {
                    this.grade = grade;
                }

                public String getGood_id() {
                    return good_id;
                }

                public void setGood_id(String good_id) {
                    this.good_id = good_id;
                }

                public String getGood_mid() {
                    return good_mid;
                }

                public void setGood_mid(String good_mid) {
                    this.good_mid = good_mid;
                }

                public String getImage1() {
                    return image1;
                }

                public void setImage1(String image1) {
                    this.image1 = image1;
                }

                public String getImage2() {
                    return image2;
                }

                public void setImage2(String image2) {
                    this.image2 = image2;
                }

                public String getTitle1() {
                    return title1;
                }

                public void setTitle1(String title1) {
                    this.title1 = title1;
                }

                public String getTitle2() {
                    return title2;
                }

                public void setTitle2(String title2) {
                    this.title2 = title2;
                }

                public String getMid1() {
                    return mid1;
                }

                public void setMid1(String mid1) {
                    this.mid1 = mid1;
                }

                public String getMid2() {
                    return mid2;
                }

                public void setMid2(String mid2) {
                    this.mid2 = mid2;
                }
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public int getDoyenScore() {
                return doyenScore;
            }

            public void setDoyenScore(int doyenScore) {
                this.doyenScore = doyenScore;
            }

            public int getGoodsNum() {
                return goodsNum;
            }

            public void setGoodsNum(int goodsNum) {
                this.goodsNum = goodsNum;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public int getApplyNum() {
                return applyNum;
            }

            public void setApplyNum(int applyNum) {
                this.applyNum = applyNum;
            }

            public Integer getPlayerNum() {
                return playerNum;
            }

            public void setPlayerNum(Integer playerNum) {
                this.playerNum = playerNum;
            }

            public int getActiveState() {
                return activeState;
            }

            public void setActiveState(int activeState) {
                this.activeState = activeState;
            }

            public long getApplyEndTime() {
                return applyEndTime;
            }

            public void setApplyEndTime(long applyEndTime) {
                this.applyEndTime = applyEndTime;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public int getPrizeNum() {
                return prizeNum;
            }

            public void setPrizeNum(int prizeNum) {
                this.prizeNum = prizeNum;
            }

            public long getLastUserPartTime() {
                return lastUserPartTime;
            }

            public void setLastUserPartTime(long lastUserPartTime) {
                this.lastUserPartTime = lastUserPartTime;
            }

            public int getEntityId() {
                return entityId;
            }

            public void setEntityId(int entityId) {
                this.entityId = entityId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getShareState() {
                return shareState;
            }

            public void setShareState(int shareState) {
                this.shareState = shareState;
            }

            public List<EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean> getDescp() {
                return descp;
            }

            public void setDescp(List<EntityWelfareDetailBean.ResultBean.EntityBean.DescpBean> descp) {
                this.descp = descp;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Holds only an int apply, which reads 0 when unset.
         */
        public static class ActionBean implements Serializable {
            private int apply;

            public int getApply() {
                return apply;
            }

            public void setApply(int apply) {
                this.apply = apply;
            }
        }

        /**
         * status here is an int, unlike EntityBean.status, which is an Integer, so an unset apply
         * status reads 0 rather than null.
         */
        public static class UserApplyStatusBean implements Serializable {
            private int status;
            private String express;
            private String expressNumber;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getExpress() {
                return express;
            }

            public void setExpress(String express) {
                this.express = express;
            }

            public String getExpressNumber() {
                return expressNumber;
            }

            public void setExpressNumber(String expressNumber) {
                this.expressNumber = expressNumber;
            }
        }

        public EntityWelfareDetailBean.ResultBean.EntityBean getEntity() {
            return entity;
        }

        public void setEntity(EntityWelfareDetailBean.ResultBean.EntityBean entity) {
            this.entity = entity;
        }

        public Integer getApplyButtenStatus() {
            return applyButtenStatus;
        }

        public void setApplyButtenStatus(Integer applyButtenStatus) {
            this.applyButtenStatus = applyButtenStatus;
        }

        public String getExpress() {
            return express;
        }

        public void setExpress(String express) {
            this.express = express;
        }

        public String getExpressNumber() {
            return expressNumber;
        }

        public void setExpressNumber(String expressNumber) {
            this.expressNumber = expressNumber;
        }

        public EntityWelfareDetailBean.ResultBean.UserApplyStatusBean getUser_apply_status() {
            return user_apply_status;
        }

        public void setUser_apply_status(EntityWelfareDetailBean.ResultBean.UserApplyStatusBean user_apply_status) {
            this.user_apply_status = user_apply_status;
        }

        public EntityWelfareDetailBean.ResultBean.ActionBean getAction() {
            return action;
        }

        public void setAction(EntityWelfareDetailBean.ResultBean.ActionBean action) {
            this.action = action;
        }
    }
}
