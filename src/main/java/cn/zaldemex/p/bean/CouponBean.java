/*
 * Wraps a coupon list response: a list of CouponListBean entries plus a size count. Each entry
 * keeps end and exchange times as strings, a double price, a source text, a long tid, a time
 * string and a title.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 优惠券列表接口
 */
public class CouponBean implements Serializable {
    public static final long serialVersionUID = 202006051626L;

    public List<CouponListBean> getList() {
        return list;
    }

    /**
     * size is stored separately from list, so the sample's size 1 matches its one entry only
     * because the sender supplied both; nothing here derives one from the other.
     */
    public int getSize() {
        return size;
    }

    public void setList(List<CouponListBean> list) {
        this.list = list;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * list : [{"endTime":"2020-06-11","exchangeTime":"2020-06-05","price":5.0,"source":"营销优惠券","tid":115,"time":"","title":"5"}]
     * size : 1
     */
    public List<CouponListBean> list;
    public int size;

    /**
     * Inner class, so each coupon entry requires an enclosing CouponBean; CouponDetailBean reuses
     * this type for its lists.
     */
    public class CouponListBean implements Serializable {
        public static final long serialVersionUID = 202006051628L;

        /**
         * Times stay as plain strings, so parsing or comparing them is left to callers, and the
         * sample shows time as an empty string.
         */
        public String getEndTime() {
            return endTime;
        }

        public String getExchangeTime() {
            return exchangeTime;
        }

        /**
         * Double price; the sample's 5.0 is exact, and an absent price reads as 0.0.
         */
        public double getPrice() {
            return price;
        }

        public String getSource() {
            return source;
        }

        public long getTid() {
            return tid;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setExchangeTime(String exchangeTime) {
            this.exchangeTime = exchangeTime;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * endTime : 2020-06-11
         * exchangeTime : 2020-06-05
         * price : 5.0
         * source : 营销优惠券
         * tid : 115
         * time :
         * title : 5
         */
        public String endTime;
        public String exchangeTime;
        public double price;
        public String source;
        public long tid;
        public String time;
        public String title;
    }
}
