/*
 * Holds a single int isLike behind a getter and setter; it reads 0 until set.
 */
package cn.zaldemex.p.bean.newbean;

public class CpsDetailZanBean {

    private int isLike;

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
