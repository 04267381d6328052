/*
 * Holds an int isPromoter flag and a url string, read and written without validation.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * 推广员信息：isPromoter 为 1 时设置页显示“邀请记录”，url 为记录页地址。
 */
public class PromoterBean implements Serializable {
    /**
     * Reads 0 on a new instance until a value is set.
     */
    private int isPromoter;
    private String url;

    public int getIsPromoter() {
        return isPromoter;
    }

    public void setIsPromoter(int isPromoter) {
        this.isPromoter = isPromoter;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
