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
        private List<String> list;
        private List<String> doyenList;
        private String doyen;
        private int total;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public List<String> getDoyenList() {
            return doyenList;
        }

        public void setDoyenList(List<String> doyenList) {
            this.doyenList = doyenList;
        }

        public String getDoyen() {
            return doyen;
        }

        public void setDoyen(String doyen) {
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
