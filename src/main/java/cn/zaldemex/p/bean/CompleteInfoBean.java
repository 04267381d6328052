/*
 * Serializable pair of strings, status and promoterName, read and written through plain accessors;
 * both are null until set, and status is never parsed.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class CompleteInfoBean implements Serializable {
    private String status;
    private String promoterName;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPromoterName() {
        return promoterName;
    }

    public void setPromoterName(String promoterName) {
        this.promoterName = promoterName;
    }
}
