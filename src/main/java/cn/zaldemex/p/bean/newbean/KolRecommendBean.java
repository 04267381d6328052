/*
 * Holds one page of recommended users: a total count and a list of KolUserBean entries. Each entry
 * carries a follow flag and a MapBean whose UserInfo has the id, nickname, headimgurl and article
 * count, so a list row reads getMap().getUserInfo(), with a null check at each step.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐达人（KOL）列表的一页。
 */
public class KolRecommendBean implements Serializable {
    /**
     * total is set independently of list; nothing here keeps it equal to list.size().
     */
    private int total;
    private List<KolUserBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<KolUserBean> getList() {
        return list;
    }

    public void setList(List<KolUserBean> list) {
        this.list = list;
    }

    public static class KolUserBean implements Serializable {
        /**
         * follow is a primitive, so a user with no value set reads as not followed.
         */
        private boolean follow;
        private MapBean map;

        /**
         * KolItemBean has no fields of its own and only scopes the nested KolUserDetail.
         */
        public static class KolItemBean implements Serializable {
            /** 点击一行时交给日志的用户信息。 */
            public static class KolUserDetail implements Serializable {
                /**
                 * This id is a String, while UserInfo.id is an int, so copying one into the other
                 * needs a conversion.
                 */
                private String id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public MapBean getMap() {
            return map;
        }

        public void setMap(MapBean map) {
            this.map = map;
        }

        public static class MapBean implements Serializable {
            private UserInfo userInfo;

            public UserInfo getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfo userInfo) {
                this.userInfo = userInfo;
            }

            public static class UserInfo implements Serializable {
                private int id;
                private String nickname;
                private String headimgurl;
                /**
                 * articleNum and id default to 0 when never set, the same as a real zero.
                 */
                private int articleNum;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getHeadimgurl() {
                    return headimgurl;
                }

                public void setHeadimgurl(String headimgurl) {
                    this.headimgurl = headimgurl;
                }

                public int getArticleNum() {
                    return articleNum;
                }

                public void setArticleNum(int articleNum) {
                    this.articleNum = articleNum;
                }
            }
        }
    }
}
