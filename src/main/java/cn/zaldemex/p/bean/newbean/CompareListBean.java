/*
 * Holds a reply listing goods comparisons: ret, msg and a ResultBean with a total, a list of
 * ListBean entries and a long visit count. Each ListBean puts into one object what
 * CompareGoodsBean splits across its entity and action records: the sid, the two like counts and
 * clikeId. These sit beside a title, the hot and commentNum counters and the entry's own goods
 * list. All nested types are static and Serializable, and each field is reached through its own
 * getter and setter.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.GoodsBean;
import java.util.List;

import java.io.Serializable;

public class CompareListBean implements Serializable {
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
         * total is stored apart from list, so list.size() may differ from it; no code here keeps
         * them in step.
         */
        private int total;
        private List<ListBean> list;
        /**
         * compareGoodsVistNum is a long while total is an int, so the visit count can pass
         * 2,147,483,647 without overflow; its accessors sit after ListBean at the end of the
         * class.
         */
        private long compareGoodsVistNum;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private int id;
            private String title;
            /**
             * hot and commentNum are plain ints that read 0 when never set, so a 0 cannot be told
             * apart from a missing value.
             */
            private int hot;
            private int commentNum;
            /**
             * Each entry carries its own goods list, which is null until set and is returned as
             * the same reference, not a copy.
             */
            private List<GoodsBean> goods;
            private String sid;
            private int cid1LikeNum;
            private int cid2LikeNum;
            private int clikeId;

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

            public int getHot() {
                return hot;
            }

            public void setHot(int hot) {
                this.hot = hot;
            }

            public int getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(int commentNum) {
                this.commentNum = commentNum;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public void setGoods(List<GoodsBean> goods) {
                this.goods = goods;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            /** 两个产品各自的支持数和当前用户支持的一方（0 为未支持） */

            public int getCid1LikeNum() {
                // Because clikeId uses 0 for no choice, check it is nonzero before treating it as
                // one side; e.g. cid1LikeNum 12, cid2LikeNum 8 and clikeId 0 means 20 supports in
                // all, none of them from this user.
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

            public int getClikeId() {
                return clikeId;
            }

            public void setClikeId(int clikeId) {
                this.clikeId = clikeId;
            }
        }

        public long getCompareGoodsVistNum() {
            return compareGoodsVistNum;
        }

        public void setCompareGoodsVistNum(long compareGoodsVistNum) {
            this.compareGoodsVistNum = compareGoodsVistNum;
        }
    }
}
