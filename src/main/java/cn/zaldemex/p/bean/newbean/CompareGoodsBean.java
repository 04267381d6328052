/*
 * Models the reply for comparing goods: ret, msg and a ResultBean that gathers a goods list, a
 * like tally, per-item info, grouped effect comparisons, comment score summaries and an action
 * record. Data flows only downward through nested static classes that are each Serializable and
 * reached through getters. EffectCompareBean holds CompareGoodsItemBean entries, and these in turn
 * hold CompostionBean titles. The GoodsBean and GoodsInfoResultBean lists use other types, so
 * serializing an instance also needs those types to be Serializable.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.GoodsBean;
import java.util.List;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * renaming a field makes earlier serialized forms unreadable.
 */
public class CompareGoodsBean implements Serializable {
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

    public static class ResultBean implements Serializable {
        /**
         * Every list field is null until its setter runs, not empty, so a caller that iterates
         * must check for null first; serializing also needs the runtime List to be Serializable,
         * as ArrayList is.
         */
        private List<GoodsBean> goods;
        /**
         * entity and action both carry an sid; together they hold the sid, the two like counts and
         * clikeId that CompareListBean.ListBean keeps flat in one object.
         */
        private CompareGoodsBean.ResultBean.EntityBean entity;
        private List<GoodsInfoResultBean> entityInfo;
        private List<CompareGoodsBean.ResultBean.EffectCompareBean> effectCompare;
        private List<CompareGoodsBean.ResultBean.CommentCompareBean> commentCompare;
        private CompareGoodsBean.ResultBean.ActionBean action;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        /**
         * A titled group of CompareGoodsItemBean entries, each pairing a val string with a list of
         * CompostionBean titles.
         */
        public static class EffectCompareBean implements Serializable {
            private List<CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean> compareGoodsItem;
            private String title;

            public static class CompareGoodsItemBean implements Serializable {
                /**
                 * The field keeps the spelling compostion, and its getter and setter follow it, so
                 * renaming only the field would break any mapping by field name, such as Gson's.
                 */
                private List<CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean.CompostionBean> compostion;
                private String val;

                public static class CompostionBean implements Serializable {
                    private String title;

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }
                }

                public List<CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean.CompostionBean> getCompostion() {
                    return compostion;
                }

                public void setCompostion(List<CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean.CompostionBean> compostion) {
                    this.compostion = compostion;
                }

                public String getVal() {
                    return val;
                }

                public void setVal(String val) {
                    this.val = val;
                }
            }

            public List<CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean> getCompareGoodsItem() {
                return compareGoodsItem;
            }

            public void setCompareGoodsItem(List<CompareGoodsBean.ResultBean.EffectCompareBean.CompareGoodsItemBean> compareGoodsItem) {
                this.compareGoodsItem = compareGoodsItem;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * clikeId, cid1 and cid2 are ints that read 0 when never set, while sid is a String that
         * stays null.
         */
        public static class ActionBean implements Serializable {
            private int clikeId;
            private int cid1;
            private int cid2;
            private String sid;

            public int getClikeId() {
                return clikeId;
            }

            public void setClikeId(int clikeId) {
                this.clikeId = clikeId;
            }

            public int getCid1() {
                return cid1;
            }

            public void setCid1(int cid1) {
                this.cid1 = cid1;
            }

            public int getCid2() {
                return cid2;
            }

            public void setCid2(int cid2) {
                this.cid2 = cid2;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }
        }

        /**
         * cid1LikeNum and cid2LikeNum match ActionBean's cid1 and cid2 only by name; nothing here
         * checks that they belong together.
         */
        public static class EntityBean implements Serializable {
            private String sid;
            private int cid1LikeNum;
            private int cid2LikeNum;

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public int getCid1LikeNum() {
                return cid1LikeNum;
            }

            public void setCid1LikeNum(int cid1LikeNum) {
                this.cid1LikeNum = cid1LikeNum;
            }

            public int getCid2LikeNum() {
                return cid2LikeNum;
            }

            public void setCid2LikeNum(int cid2LikeNum) {
                this.cid2LikeNum = cid2LikeNum;
            }
        }

        public static class CommentCompareBean implements Serializable {
            /**
             * avgScore is a float, so widening it to double shows its binary value, e.g. 4.35f
             * becomes 4.349999904632568; round before display.
             */
            private float avgScore;
            private String content;

            public float getAvgScore() {
                return avgScore;
            }

            public void setAvgScore(float avgScore) {
                this.avgScore = avgScore;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * These accessors come after the nested classes and return the stored references, not
         * copies, so editing a returned list changes this bean.
         */
        public CompareGoodsBean.ResultBean.EntityBean getEntity() {
            return entity;
        }

        public void setEntity(CompareGoodsBean.ResultBean.EntityBean entity) {
            this.entity = entity;
        }

        public List<GoodsInfoResultBean> getEntityInfo() {
            return entityInfo;
        }

        public void setEntityInfo(List<GoodsInfoResultBean> entityInfo) {
            this.entityInfo = entityInfo;
        }

        public List<CompareGoodsBean.ResultBean.EffectCompareBean> getEffectCompare() {
            return effectCompare;
        }

        public void setEffectCompare(List<CompareGoodsBean.ResultBean.EffectCompareBean> effectCompare) {
            this.effectCompare = effectCompare;
        }

        public List<CompareGoodsBean.ResultBean.CommentCompareBean> getCommentCompare() {
            return commentCompare;
        }

        public void setCommentCompare(List<CompareGoodsBean.ResultBean.CommentCompareBean> commentCompare) {
            this.commentCompare = commentCompare;
        }

        public CompareGoodsBean.ResultBean.ActionBean getAction() {
            return action;
        }

        public void setAction(CompareGoodsBean.ResultBean.ActionBean action) {
            this.action = action;
        }
    }
}
