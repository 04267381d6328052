/*
 * Nests two static record types under an empty outer class and an equally empty ResultBean.
 * UserListBean pairs isMore and isConcern flags with an AuthorBean holding a nickname, head image
 * url and id. HotTopicListBean holds a name, id, mid and type. Neither TagArticleDataBean nor
 * ResultBean holds a field, so those names act only as namespaces, and each inner class is built
 * and serialized on its own.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class TagArticleDataBean implements Serializable {
    public static class ResultBean implements Serializable {
        public static class UserListBean implements Serializable {
            /**
             * isMore is a primitive int, so an unset value reads 0. isConcern is a boxed Integer
             * that stays null until set, and comparing it with == against another Integer compares
             * references, so use equals, or unbox after a null check.
             */
            private int isMore;
            private Integer isConcern;
            /**
             * Null until setAuthor runs; getAuthor returns that same AuthorBean object.
             */
            private AuthorBean author;

            public int getIsMore() {
                return isMore;
            }

            public void setIsMore(int isMore) {
                this.isMore = isMore;
            }

            public Integer getIsConcern() {
                return isConcern;
            }

            public void setIsConcern(Integer isConcern) {
                this.isConcern = isConcern;
            }

            public AuthorBean getAuthor() {
                return author;
            }

            public void setAuthor(AuthorBean author) {
                this.author = author;
            }

            public static class AuthorBean implements Serializable {
                private String nickname;
                private String headimgurl;
                private int id;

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

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }
        }

        public static class HotTopicListBean implements Serializable {
            private String name;
            private int id;
            private String mid;
            /**
             * type is a plain int with no constants defined in this class.
             */
            private int type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
