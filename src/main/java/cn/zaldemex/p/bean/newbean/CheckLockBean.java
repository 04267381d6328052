/*
 * Carries ret, msg and a CheckLockResultBean whose int lock field drives isLock, with title,
 * content and tagId beside it. The result is null until set.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CheckLockBean implements Serializable {
    private int ret;
    private String msg;
    private CheckLockResultBean result;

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

    public CheckLockResultBean getResult() {
        return result;
    }

    public void setResult(CheckLockResultBean result) {
        this.result = result;
    }

    public static class CheckLockResultBean implements Serializable {
        /**
         * Raw int kept as set; isLock reduces it to a boolean by comparing with 1, so 0, 2 or -1
         * all give false while getLock still returns the number itself.
         */
        private int lock;
        private String title;
        private String content;
        /**
         * Defaults to 0 when absent, which can't be told apart from an explicit tag id of 0.
         */
        private int tagId;

        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        //lock 为 1 表示已锁定
        public boolean isLock() {
            return lock == 1;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }
    }
}
