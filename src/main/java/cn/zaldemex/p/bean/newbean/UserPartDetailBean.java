package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class UserPartDetailBean implements Serializable {
    public static class ResultBean implements Serializable {
        public static class UserPartDetailsBean implements Serializable {
            private int type;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
            private String imgSrc;

            public String getImgSrc() {
                return imgSrc;
            }

            public void setImgSrc(String imgSrc) {
                this.imgSrc = imgSrc;
            }
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
            private Integer commentNum;

            public Integer getCommentNum() {
                return commentNum;
            }

            public void setCommentNum(Integer commentNum) {
                this.commentNum = commentNum;
            }
            private int price;

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }
            private String capacity;

            public String getCapacity() {
                return capacity;
            }

            public void setCapacity(String capacity) {
                this.capacity = capacity;
            }
            private Float safety_1_num;

            public Float getSafety_1_num() {
                return safety_1_num;
            }

            public void setSafety_1_num(Float safety_1_num) {
                this.safety_1_num = safety_1_num;
            }
            private int grade;

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }
            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
            private String mid;

            public String getMid() {
                return mid;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        private int hitNum;

        public int getHitNum() {
            return hitNum;
        }

        public void setHitNum(int hitNum) {
            this.hitNum = hitNum;
        }
        private List<Integer> tags;

        public List<Integer> getTags() {
            return tags;
        }

        public void setTags(List<Integer> tags) {
            this.tags = tags;
        }
        private List<UserPartDetailBean.ResultBean.UserPartDetailsBean> userPartDetails;

        public List<UserPartDetailBean.ResultBean.UserPartDetailsBean> getUserPartDetails() {
            return userPartDetails;
        }

        public void setUserPartDetails(List<UserPartDetailBean.ResultBean.UserPartDetailsBean> userPartDetails) {
            this.userPartDetails = userPartDetails;
        }
        private String updateStamp;

        public String getUpdateStamp() {
            return updateStamp;
        }

        public void setUpdateStamp(String updateStamp) {
            this.updateStamp = updateStamp;
        }
        private UserBaseInfo userBaseInfo;

        public UserBaseInfo getUserBaseInfo() {
            return userBaseInfo;
        }

        public void setUserBaseInfo(UserBaseInfo userBaseInfo) {
            this.userBaseInfo = userBaseInfo;
        }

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

        private int id;
        private String imgSrc;
        private String title;
        private int commentNum;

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

    private String id;
    private String imgSrc;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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
