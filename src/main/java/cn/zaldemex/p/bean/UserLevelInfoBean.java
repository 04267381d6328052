/*
 * Groups a user's level record with a list of UserMissionBean tasks, both kept as public fields
 * with plain getters and setters. The level record is LevelUserInfoBean, a non-static inner class,
 * so each instance is created through an enclosing UserLevelInfoBean and serializing it writes
 * that enclosing object too.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用做我的页面中，等级信息以及任务
 */
public class UserLevelInfoBean implements Serializable {

    /**
     * A fixed value so serialized forms stay compatible; altering it rejects previously written
     * instances.
     */
    public static final long serialVersionUID = 202007241547L;

    public LevelUserInfoBean user_level;
    /**
     * Null until set; the getter hands back this same list, so edits made through it change this
     * bean's list.
     */
    public List<UserMissionBean> user_task;

    public LevelUserInfoBean getUser_level() {
        return user_level;
    }

    public List<UserMissionBean> getUser_task() {
        return user_task;
    }

    public void setUser_level(LevelUserInfoBean user_level) {
        this.user_level = user_level;
    }

    public void setUser_task(List<UserMissionBean> user_task) {
        this.user_task = user_task;
    }

    /**
     * currentXp当前积分
     * upgradeXp 升级积分
     * userLevel 等级
     * userLevelImage 等级标识图片
     */
    public class LevelUserInfoBean implements Serializable {

        public static final long serialVersionUID = 202007241548L;
        public int currentXp;
        public int upgradeXp;
        public int userLevel;
        public String userLevelImage;

        public int getCurrentXp() {
            return currentXp;
        }

        public int getUpgradeXp() {
            return upgradeXp;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public String getUserLevelImage() {
            return userLevelImage;
        }

        public void setCurrentXp(int currentXp) {
            this.currentXp = currentXp;
        }

        public void setUpgradeXp(int upgradeXp) {
            this.upgradeXp = upgradeXp;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public void setUserLevelImage(String userLevelImage) {
            this.userLevelImage = userLevelImage;
        }
    }
}
