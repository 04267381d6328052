/*
 * Holds two image source strings and the current user's info, with plain getters and setters.
 */
package cn.zaldemex.p.bean;

import cn.zaldemex.p.bean.newbean.UserInfo;

import java.io.Serializable;

public class OpenTaskBean implements Serializable {

    private static final long serialVersionUID = 201908211712L;

    private String imageSrc;

    // 项目图
    private String projectImgSrc;

    /**
     * Its type is UserInfo; serializing this bean while this field is set also needs UserInfo to
     * be serializable.
     */
    private UserInfo currentUserMap;

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getProjectImgSrc() {
        return projectImgSrc;
    }

    public void setProjectImgSrc(String projectImgSrc) {
        this.projectImgSrc = projectImgSrc;
    }

    public UserInfo getCurrentUserMap() {
        return currentUserMap;
    }

    public void setCurrentUserMap(UserInfo currentUserMap) {
        this.currentUserMap = currentUserMap;
    }

}
