/*
 * Reads a response of ret, msg and a ResultBean that holds one nested AuthorInfoBean with profile
 * and count fields. The outer class and ResultBean have getters only, so outside these classes
 * their fields can be filled only by a mechanism that writes fields directly, such as Java
 * deserialization or reflection; the inner profile has full setters.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AuthorListBean implements Serializable {
    private int ret;
    private String msg;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        /**
         * Inside ResultBean the simple name AuthorInfoBean resolves to the nested class below, not
         * the top-level AuthorInfoBean of the same package, because a member class shadows it.
         */
        private AuthorInfoBean authorInfo;

        public AuthorInfoBean getAuthorInfo() {
            return authorInfo;
        }

        public static class AuthorInfoBean implements Serializable {
            private String headimgurl;
            private String nickname;
            private String descz;
            private int fansNum;
            private long kolLikeNum;
            /**
             * An Integer, so it can be null when absent, which is distinct from 0; unboxing it to
             * an int while it is null throws NullPointerException.
             */
            private Integer isConcern;
            private String skinResults;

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

            public int getFansNum() {
                return fansNum;
            }

            public void setFansNum(int fansNum) {
                this.fansNum = fansNum;
            }

            public long getKolLikeNum() {
                return kolLikeNum;
            }

            public void setKolLikeNum(long kolLikeNum) {
                this.kolLikeNum = kolLikeNum;
            }

            public Integer getIsConcern() {
                return isConcern;
            }

            public void setIsConcern(Integer isConcern) {
                this.isConcern = isConcern;
            }

            public String getSkinResults() {
                return skinResults;
            }

            public void setSkinResults(String skinResults) {
                this.skinResults = skinResults;
            }
        }
    }
}
