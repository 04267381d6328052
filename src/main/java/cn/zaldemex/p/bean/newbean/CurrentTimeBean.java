/*
 * Carries a single long currentTime inside a nested ResultBean, with no ret or msg fields, unlike
 * the other reply beans here.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CurrentTimeBean implements Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        /**
         * currentTime is a long, so values above 2,147,483,647 fit; it reads 0 if never set, and
         * result itself is null until set.
         */
        private long currentTime;

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }
    }
}
