/*
 * Declares no fields itself; its nested ResultBean holds only a mid string, null until set.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AddArticleBean implements Serializable {
    public static class ResultBean implements Serializable {
        private String mid;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }
}
