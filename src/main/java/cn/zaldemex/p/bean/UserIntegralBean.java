/*
 * Holds a single integralNum int, zero by default, with a serialVersionUID fixing its serialized
 * form.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class UserIntegralBean implements Serializable {

    private static final long serialVersionUID = 201910312108L;

    private int integralNum;

    public int getIntegralNum() {
        return integralNum;
    }

    public void setIntegralNum(int integralNum) {
        this.integralNum = integralNum;
    }
}
