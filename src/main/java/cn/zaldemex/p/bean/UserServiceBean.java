/*
 * Holds the style code and link for the customer service entry as a Serializable pair of public
 * fields.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class UserServiceBean implements Serializable {

    public static final long serialVersionUID = 202006161002L;

    /**
     * userServiceStyle	int	1=浮窗，2=页内
     * userServiceUrl	String	客服的页内链接或者浮窗的链接
     */
    public int userServiceStyle;
    public String userServiceUrl;

    public int getUserServiceStyle() {
        return userServiceStyle;
    }

    public String getUserServiceUrl() {
        return userServiceUrl;
    }

    /**
     * Accepts any int; values other than the documented two are stored unchanged.
     */
    public void setUserServiceStyle(int userServiceStyle) {
        this.userServiceStyle = userServiceStyle;
    }

    public void setUserServiceUrl(String userServiceUrl) {
        this.userServiceUrl = userServiceUrl;
    }
}
