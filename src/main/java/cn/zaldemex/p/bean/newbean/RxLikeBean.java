/*
 * Holds two like counts, the id returned after liking and the liked comment's id, with one getter
 * and setter per field.
 */
package cn.zaldemex.p.bean.newbean;

/**
 * 点赞成功
 */
public class RxLikeBean {

    private int cid1LikeNum;//一级评论点赞数目
    private int cid2LikeNum;//二级评论点赞数目
    private int clikeId;//点赞后的id
    /**
     * Unlike the int fields here, this id is a String, so numeric use needs parsing and equality
     * needs equals rather than ==.
     */
    private String  sId;//点赞的评论id

    public int getCid1LikeNum() {
        return cid1LikeNum;
    }

    public void setCid1LikeNum(int cid1LikeNum) {
        this.cid1LikeNum = cid1LikeNum;
    }

    public int getCid2LikeNum() {
        return cid2LikeNum;
    }

    public void setCid2LikeNum(int cid2LikeNum) {
        this.cid2LikeNum = cid2LikeNum;
    }

    public int getClikeId() {
        return clikeId;
    }

    public void setClikeId(int clikeId) {
        this.clikeId = clikeId;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }
}
