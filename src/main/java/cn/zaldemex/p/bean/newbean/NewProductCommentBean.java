/*
 * Models a comment response without ret or msg: a single ResultBean holding a comment list, a
 * doyenList, one doyen entry and a total, all built from CommentHotListBean.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class NewProductCommentBean implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private List<CommentHotListBean> list;
        private List<CommentHotListBean> doyenList;
        /**
         * doyen is one CommentHotListBean outside both lists; nothing here checks whether it also
         * appears in doyenList.
         */
        private CommentHotListBean doyen;
        /**
         * total is an int set on its own, not derived from list.size().
         */
        private int total;

        public List<CommentHotListBean> getList() {
            return list;
        }

        public void setList(List<CommentHotListBean> list) {
            this.list = list;
        }

        public List<CommentHotListBean> getDoyenList() {
            return doyenList;
        }

        public void setDoyenList(List<CommentHotListBean> doyenList) {
            this.doyenList = doyenList;
        }

        public CommentHotListBean getDoyen() {
            return doyen;
        }

        public void setDoyen(CommentHotListBean doyen) {
            this.doyen = doyen;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
