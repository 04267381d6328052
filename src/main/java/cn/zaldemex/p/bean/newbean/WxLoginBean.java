/*
 * Stores a single String unionid, null until set.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class WxLoginBean implements Serializable {
    private String unionid;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
