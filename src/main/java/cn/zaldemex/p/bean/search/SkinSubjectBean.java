/*
 * Holds an int ret, a String msg and a DataBean whose items list reuses ArticleBean.DataBean. Any
 * change to the article shape therefore applies here as well.
 */
package cn.zaldemex.p.bean.search;

import java.util.List;

import java.io.Serializable;

public class SkinSubjectBean implements Serializable {
    private int ret;
    private String msg;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Its total is set independently of items and is not computed from the list size.
     */
    public static class DataBean implements Serializable {
        private int total;
        /**
         * Null until setItems is called; each element carries the same nested user and count beans
         * as an ArticleBean article.
         */
        private List<ArticleBean.DataBean> items;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ArticleBean.DataBean> getItems() {
            return items;
        }

        public void setItems(List<ArticleBean.DataBean> items) {
            this.items = items;
        }
    }
}
