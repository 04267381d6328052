/*
 * Extends the shared com.example.http.utils.UserInfo with profile data: phone and birthday
 * strings, a nullable skinSex, lists of SkinTagsBean and UserAddressInfosBean, message counters,
 * level and experience values, a verifyState flag and the skin test result object. The nested
 * SkinTagsBean holds a tag id and title, and UserAddressInfosBean holds one postal address with
 * its receiver and phone. Both nested classes are static, so lists of them can be built and
 * serialized apart from a UserInfo.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

/**
 * The parent is written fully qualified because it has the same simple name as this class; writing
 * extends UserInfo here would refer to this class itself and fail to compile as cyclic
 * inheritance. Java serialization saves the parent's fields only if that parent is itself
 * Serializable. Otherwise, on reading, they are rebuilt through its no-arg constructor.
 */
public class UserInfo extends com.example.http.utils.UserInfo implements Serializable {
    private String tel;
    private String birthday;
    /**
     * skinSex is a boxed Integer and so can be null, unlike the int fields below, which read 0
     * when unset.
     */
    private Integer skinSex;
    private List<SkinTagsBean> skinTags;
    /**
     * Both lists are null until set, and their getters return the same list instance, so callers
     * must null-check before iterating.
     */
    private List<UserAddressInfosBean> userAddressInfos;
    private int userRequirement;
    /**
     * Both message counters are primitive ints that default to 0, and nothing here keeps them
     * non-negative.
     */
    private int newBroadCastMsgNum;
    private int newPriseAndColMsgNum;
    /**
     * level and userLevrl are two separate int fields with their own accessors, so setting one
     * never changes the other.
     */
    private int level;
    private int userLevrl;
    private String userLevelImage;
    /**
     * currentXp and upgradeXp are independent ints, so a progress fraction such as currentXp /
     * upgradeXp is integer division. For example, 30 / 120 gives 0 unless one side is cast to
     * float first (giving 0.25), and an upgradeXp of 0 throws ArithmeticException.
     */
    private int currentXp;
    private int upgradeXp;
    private boolean verifyState;
    //用户的肤质测试结果（登录、用户信息接口一起带回）
    private SkinManagerInterResultBean skinInterResult;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getSkinSex() {
        return skinSex;
    }

    public void setSkinSex(Integer skinSex) {
        this.skinSex = skinSex;
    }

    public List<SkinTagsBean> getSkinTags() {
        return skinTags;
    }

    public void setSkinTags(List<SkinTagsBean> skinTags) {
        this.skinTags = skinTags;
    }

    public List<UserAddressInfosBean> getUserAddressInfos() {
        return userAddressInfos;
    }

    public void setUserAddressInfos(List<UserAddressInfosBean> userAddressInfos) {
        this.userAddressInfos = userAddressInfos;
    }

    public int getUserRequirement() {
        return userRequirement;
    }

    public void setUserRequirement(int userRequirement) {
        this.userRequirement = userRequirement;
    }

    public int getNewBroadCastMsgNum() {
        return newBroadCastMsgNum;
    }

    public void setNewBroadCastMsgNum(int newBroadCastMsgNum) {
        this.newBroadCastMsgNum = newBroadCastMsgNum;
    }

    public int getNewPriseAndColMsgNum() {
        return newPriseAndColMsgNum;
    }

    public void setNewPriseAndColMsgNum(int newPriseAndColMsgNum) {
        this.newPriseAndColMsgNum = newPriseAndColMsgNum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUserLevrl() {
        return userLevrl;
    }

    public void setUserLevrl(int userLevrl) {
        this.userLevrl = userLevrl;
    }

    public String getUserLevelImage() {
        return userLevelImage;
    }

    public void setUserLevelImage(String userLevelImage) {
        this.userLevelImage = userLevelImage;
    }

    public int getCurrentXp() {
        return currentXp;
    }

    public void setCurrentXp(int currentXp) {
        this.currentXp = currentXp;
    }

    public int getUpgradeXp() {
        return upgradeXp;
    }

    public void setUpgradeXp(int upgradeXp) {
        this.upgradeXp = upgradeXp;
    }

    public boolean isVerifyState() {
        return verifyState;
    }

    public void setVerifyState(boolean verifyState) {
        this.verifyState = verifyState;
    }

    public SkinManagerInterResultBean getSkinInterResult() {
        return skinInterResult;
    }

    public void setSkinInterResult(SkinManagerInterResultBean skinInterResult) {
        this.skinInterResult = skinInterResult;
    }

    public static class SkinTagsBean implements Serializable {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class UserAddressInfosBean implements Serializable {
        private int id;
        private String province;
        private String city;
        private String district;
        private String detail;
        private String phone;
        private String receiver;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getReceiver() {
            return receiver;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }
    }
}
