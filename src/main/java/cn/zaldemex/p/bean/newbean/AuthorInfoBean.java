package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AuthorInfoBean implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    private String headimgurl;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    private String descz;

    public String getDescz() {
        return descz;
    }

    public void setDescz(String descz) {
        this.descz = descz;
    }
}
