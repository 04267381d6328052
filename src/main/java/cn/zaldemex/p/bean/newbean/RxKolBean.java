/*
 * Carries an author id, a boxed follow status and an int origin value, each through a plain getter
 * and setter.
 */
package cn.zaldemex.p.bean.newbean;

public class RxKolBean {

    private int authorId;//用户id

    /**
     * This field is boxed, so it is null until set, and unboxing it into an int without a null
     * check throws NullPointerException.
     */
    private Integer  isConcern;//是否关注

    private int isWhere;//是从哪点击关注

    public int getIsWhere() {
        return isWhere;
    }

    public void setIsWhere(int isWhere) {
        this.isWhere = isWhere;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public Integer getIsConcern() {
        return isConcern;
    }

    public void setIsConcern(Integer isConcern) {
        this.isConcern = isConcern;
    }
}
