/*
 * Carries a serializable result with a nullable Integer initUpdate, a UserInfo and a
 * CheckVersionBean. CheckVersionBean holds update, content, version, miniversion and url fields.
 * All members are accessor pairs with no logic, so values come back exactly as set.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class OpenAppResultBean implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * Boxed Integer, so null means absent, and unboxing a null into an int throws
   * NullPointerException.
   */
  private Integer initUpdate;
  private UserInfo userInfo;
  private CheckVersionBean checkVersion;

  public UserInfo getUserInfo() {
    return userInfo;
  }

  public void setUserInfo(UserInfo userInfo) {
    this.userInfo = userInfo;
  }

  public Integer getInitUpdate() {
    return initUpdate;
  }

  public void setInitUpdate(Integer initUpdate) {
    this.initUpdate = initUpdate;
  }

  public CheckVersionBean getCheckVersion() {
    return checkVersion;
  }

  public void setCheckVersion(CheckVersionBean checkVersion) {
    this.checkVersion = checkVersion;
  }


  /**
   * A non-static inner class, so each instance keeps a reference to an enclosing OpenAppResultBean
   * and is created with outer.new CheckVersionBean(). Serializing it also writes that outer
   * object.
   */
  public class CheckVersionBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer update;
    private String updateCotent;
    private String version;
    private String miniversion;
    private String url;

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public Integer getUpdate() {
      return update;
    }

    public String getMiniversion() {
      return miniversion;
    }

    public void setMiniversion(String miniversion) {
      this.miniversion = miniversion;
    }

    public void setUpdate(Integer update) {
      this.update = update;
    }

    public String getUpdateCotent() {
      return updateCotent;
    }

    public void setUpdateCotent(String updateCotent) {
      this.updateCotent = updateCotent;
    }

    public String getVersion() {
      return version;
    }

    public void setVersion(String version) {
      this.version = version;
    }
  }

}
