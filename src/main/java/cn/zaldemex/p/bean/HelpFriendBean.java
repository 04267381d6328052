/*
 * Serializable entry with an add flag plus avatar and nickname strings, each behind a plain
 * accessor.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class HelpFriendBean implements Serializable {
    /**
     * add uses the isAdd/setAdd boolean pair and reads false until set.
     */
    private boolean add;
    private String headimgurl;
    private String nickname;

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
