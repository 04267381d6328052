/*
 * Wraps ret and msg around a ResultBean that pairs an int total and a totalText string with a list
 * of CompositionBean rows. Each row gives an ingredient's int id, title, safety text, usedTitle
 * and an int goodsNum. Data moves one way, from the outer bean through ResultBean to each row, and
 * all of these are static Serializable holders reached through getters.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * 护肤方案成分分析：方案中产品的成分（分页），totalText 为总数说明。
 */
public class CompositionAnalyseBean implements Serializable {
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
         * total and totalText are set independently, so the text is not rebuilt when total
         * changes; e.g. setting total to 30 leaves a totalText that still reads as it did for 25.
         */
        private int total;
        private String totalText;
        /**
         * list holds only the rows returned and total is kept apart from it, so e.g. 20 rows
         * against a total of 45 leaves 25 not in list.
         */
        private List<CompositionBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getTotalText() {
            return totalText;
        }

        public void setTotalText(String totalText) {
            this.totalText = totalText;
        }

        public List<CompositionBean> getList() {
            return list;
        }

        public void setList(List<CompositionBean> list) {
            this.list = list;
        }

        public static class CompositionBean implements Serializable {
            private int id;
            private String title;
            /**
             * safety is a String rather than a number, so any ordering or threshold check on it
             * needs parsing first.
             */
            private String safety;
            private String usedTitle;
            /**
             * goodsNum is an int that reads 0 when never set.
             */
            private int goodsNum;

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

            public String getSafety() {
                return safety;
            }

            public void setSafety(String safety) {
                this.safety = safety;
            }

            public String getUsedTitle() {
                return usedTitle;
            }

            public void setUsedTitle(String usedTitle) {
                this.usedTitle = usedTitle;
            }

            public int getGoodsNum() {
                return goodsNum;
            }

            public void setGoodsNum(int goodsNum) {
                this.goodsNum = goodsNum;
            }
        }
    }
}
