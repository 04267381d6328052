/*
 * Carries comment data as counts, a hot list and a regular list of CommentHotListBean, a main
 * comment, a featured entry with its own list, loosely typed user parts and a count wrapper. It
 * holds state only: getters return the stored objects and setters replace them without checks.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class HotListDetailCommentInfoBean implements Serializable {
    /**
     * total and skinTotal are separate primitives; nothing ties either one to the size of list or
     * hotList, and both read 0 when unset.
     */
    private int total;
    private int skinTotal;
    private List<CommentHotListBean> hotList;
    private List<CommentHotListBean> list;
    /**
     * Written fully qualified because MainComment lives in the parent bean package and is not
     * imported.
     */
    private cn.zaldemex.p.bean.MainComment mainComment;
    private CommentHotListBean doyen;
    private List<CommentHotListBean> doyenList;
    /**
     * Elements are typed as Object, so readers must cast or inspect each one.
     */
    private List<Object> userParts;
    private CountBean count;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSkinTotal() {
        return skinTotal;
    }

    public void setSkinTotal(int skinTotal) {
        this.skinTotal = skinTotal;
    }

    public List<CommentHotListBean> getHotList() {
        return hotList;
    }

    public void setHotList(List<CommentHotListBean> hotList) {
        this.hotList = hotList;
    }

    public List<CommentHotListBean> getList() {
        return list;
    }

    public void setList(List<CommentHotListBean> list) {
        this.list = list;
    }

    public cn.zaldemex.p.bean.MainComment getMainComment() {
        return mainComment;
    }

    public void setMainComment(cn.zaldemex.p.bean.MainComment mainComment) {
        this.mainComment = mainComment;
    }

    public CommentHotListBean getDoyen() {
        return doyen;
    }

    public void setDoyen(CommentHotListBean doyen) {
        this.doyen = doyen;
    }

    public List<CommentHotListBean> getDoyenList() {
        return doyenList;
    }

    public void setDoyenList(List<CommentHotListBean> doyenList) {
        this.doyenList = doyenList;
    }

    public List<Object> getUserParts() {
        return userParts;
    }

    public void setUserParts(List<Object> userParts) {
        this.userParts = userParts;
    }

    public CountBean getCount() {
        return count;
    }

    public void setCount(CountBean count) {
        this.count = count;
    }

    public static class CountBean implements Serializable {
        /**
         * Kept as a String rather than a number, so callers must parse it before doing any
         * arithmetic.
         */
        private String count1;

        public String getCount1() {
            return count1;
        }

        public void setCount1(String count1) {
            this.count1 = count1;
        }
    }
}
