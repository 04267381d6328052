package cn.zaldemex.p.bean;

import java.io.Serializable;

public class UserPartDetails implements Serializable {
    public static class UserBaseInfoBean implements Serializable {
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
