/*
 * Holds one author's id, avatar address, nickname and descz text as plain settable fields, null or
 * 0 until set. It is a separate type from the nested AuthorInfoBean in AuthorListBean, which has
 * no id but adds fan, like, concern and skin fields.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AuthorInfoBean implements Serializable {
    private int id;
    private String headimgurl;
    private String nickname;
    private String descz;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getDescz() {
        return descz;
    }

    public void setDescz(String descz) {
        this.descz = descz;
    }
}
