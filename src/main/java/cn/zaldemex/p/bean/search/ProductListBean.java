/*
 * Holds an int ret, a String msg, an int total and a DataBean that pairs its own total with a list
 * of GoodsBean.ItemsBean products.
 */
package cn.zaldemex.p.bean.search;

import java.util.List;

import java.io.Serializable;

public class ProductListBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * A separate value from data's own total, and both are set independently. Reading
     * getData().getTotal() needs data to be non-null first.
     */
    private int total;
    private DataBean data;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int total;
        private List<GoodsBean.ItemsBean> items;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GoodsBean.ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<GoodsBean.ItemsBean> items) {
            this.items = items;
        }
    }
}
