/*
 * Holds a scan-lookup response as plain mutable fields: a status code and message at the top, and
 * a nested ResultBean carrying the matched goods list together with its record id, source flag and
 * count. Nothing here validates the fields or links them to each other.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.search.GoodsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码查产品的结果。source 为 1 时 goodsInfo 是信息完整的产品，否则是待补录的产品。
 */
public class GoodsScanBean implements Serializable {
    /**
     * Status code of the response; as a primitive int it reads 0 when it was never set.
     */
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
         * Boxed Integer, so unlike the int fields beside it, it can stay null to mark a missing
         * record id.
         */
        private Integer recordId;
        private int source;
        /**
         * Stored apart from goodsInfo and never checked against that list's size.
         */
        private int total;
        private List<GoodsBean.ItemsBean> goodsInfo;

        public Integer getRecordId() {
            return recordId;
        }

        public void setRecordId(Integer recordId) {
            this.recordId = recordId;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GoodsBean.ItemsBean> getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(List<GoodsBean.ItemsBean> goodsInfo) {
            this.goodsInfo = goodsInfo;
        }
    }
}
