/*
 * Wraps a single type string, null until set, behind a getter and setter.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class ShareDesc implements Serializable {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
