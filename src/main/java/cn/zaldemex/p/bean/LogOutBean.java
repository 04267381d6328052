/*
 * Holds one boxed Integer ret, which stays null until set.
 */
package cn.zaldemex.p.bean;

public class LogOutBean {


    private Integer ret;

    public Integer getRet() {
        return ret;
    }

    public void setRet(Integer ret) {
        this.ret = ret;
    }
}
