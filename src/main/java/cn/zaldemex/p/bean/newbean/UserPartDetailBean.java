/*
 * Describes an item with its detail entries: an outer bean with id, image source and title, and a
 * nested ResultBean with counts, tags, a timestamp, author info and a list of UserPartDetailsBean
 * rows. The outer class has no field of type ResultBean, so the two are filled separately. No
 * accessor does more than read or write its field; lists and nested beans are shared by reference.
 * The nested classes implement Serializable so that a ResultBean graph can go through Java
 * serialization, provided the runtime lists are serializable too.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * Only id, imgSrc and title live here; the richer data sits in the static nested ResultBean.
 */
public class UserPartDetailBean implements Serializable {
    private int id;
    private String imgSrc;
    private String title;

    /**
     * Repeats id, imgSrc and title from the outer class as separate fields, so setting one copy
     * does not change the other.
     */
    public static class ResultBean implements Serializable {
        private int hitNum;
        /**
         * Tags are kept as Integer values; a null element in this list would throw
         * NullPointerException if unboxed to int.
         */
        private List<Integer> tags;
        /**
         * Each element is one detail row. Until set the field is null, and getUserPartDetails
         * hands back the same list, so edits through it change this bean.
         */
        private List<UserPartDetailBean.ResultBean.UserPartDetailsBean> userPartDetails;
        /**
         * A long, so a value needing more than 32 bits fits. It reads 0 if never set.
         */
        private long updateStamp;
        /**
         * Null until setUserBaseInfo is called, so chained calls such as
         * getUserBaseInfo().getNickname() need a null check first.
         */
        private UserBaseInfo userBaseInfo;
        private int id;
        private String imgSrc;
        private String title;
        /**
         * Primitive int here, unlike the Integer commentNum in UserPartDetailsBean: an unset count
         * reads 0 rather than null.
         */
        private int commentNum;

        /**
         * One row of detail: its type code, image, title, price, capacity, grade, ids and text
         * content.
         */
        public static class UserPartDetailsBean implements Serializable {
            private int type;
            private String imgSrc;
            private String title;
            /**
             * Boxed Integer, so a missing value stays null. Assigning getCommentNum() to an int
             * when it is null throws NullPointerException.
             */
            private Integer commentNum;
            /**
             * A primitive int; a row that never had a price set reports 0, which looks the same as
             * a real zero.
             */
            private int price;
            /**
             * Capacity is held as free text, not as a number.
             */
            private String capacity;
            /**
             * Boxed Float that may be null; unboxing a null into a float throws
             * NullPointerException.
             */
            private Float safety_1_num;
            private int grade;
            private int id;
            /**
             * mid is a String while id is an int, so the two identifiers are stored and compared
             * differently.
             */
            private String mid;
            private String content;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(Integer commentNum) {
                this.commentNum = commentNum;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getCapacity() {
                return capacity;
            }

            public void setCapacity(String capacity) {
                this.capacity = capacity;
            }

            public Float getSafety_1_num() {
                return safety_1_num;
            }

            public void setSafety_1_num(Float safety_1_num) {
                this.safety_1_num = safety_1_num;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public int getHitNum() {
            return hitNum;
        }

        public void setHitNum(int hitNum) {
            this.hitNum = hitNum;
        }

        public List<Integer> getTags() {
            return tags;
        }

        public void setTags(List<Integer> tags) {
            this.tags = tags;
        }

        public List<UserPartDetailBean.ResultBean.UserPartDetailsBean> getUserPartDetails() {
            return userPartDetails;
        }

        public void setUserPartDetails(List<UserPartDetailBean.ResultBean.UserPartDetailsBean> userPartDetails) {
            this.userPartDetails = userPartDetails;
        }

        public long getUpdateStamp() {
            return updateStamp;
        }

        public void setUpdateStamp(long updateStamp) {
            this.updateStamp = updateStamp;
        }

        public UserBaseInfo getUserBaseInfo() {
            return userBaseInfo;
        }

        public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
            this.userBaseInfo = userBaseInfo;
        }

        /**
         * Author data for a ResultBean: avatar URL, nickname and a skinResults string. All three
         * are Strings that default to null.
         */
        public static class UserBaseInfo implements Serializable {
            private String headimgurl;
            private String nickname;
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

            public String getSkinResults() {
                return skinResults;
            }

            public void setSkinResults(String skinResults) {
                this.skinResults = skinResults;
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
