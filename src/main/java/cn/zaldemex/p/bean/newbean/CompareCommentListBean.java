/*
 * Holds a list of comments together with ret, msg and a separate total count. Each ResultBean
 * entry bundles one comment's id, text, like count, like flag, time stamp and author info, with
 * the author type reused from CommentHotListBean.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class CompareCommentListBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * total is set apart from result, so it need not equal result.size(); nothing here keeps the
     * two in step.
     */
    private int total;
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private int id;
        private String content;
        private int likeNum;
        /**
         * isLike is an int, not a boolean, so callers compare it with a number; it reads 0 when
         * never set.
         */
        private int isLike;
        /**
         * createStamp is a long, so values above 2,147,483,647 fit without overflow.
         */
        private long createStamp;
        /**
         * This shares CommentHotListBean's nested user type, so changing that type changes the
         * shape of each entry here too.
         */
        private CommentHotListBean.UserInfoBean userInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public long getCreateStamp() {
            return createStamp;
        }

        public void setCreateStamp(long createStamp) {
            this.createStamp = createStamp;
        }

        public CommentHotListBean.UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(CommentHotListBean.UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }
    }
}
