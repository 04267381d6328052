/*
 * Groups item records into two independent lists, oneModule and twoModule, each of
 * MattsDataItemBean. The setters store the given lists by reference, and either list may be null.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class MattsDataTempItemBean implements Serializable {

  private static final long serialVersionUID = 1L;
  private List<MattsDataItemBean> oneModule;
  private List<MattsDataItemBean> twoModule;

  public List<MattsDataItemBean> getOneModule() {
    return oneModule;
  }

  public void setOneModule(List<MattsDataItemBean> oneModule) {
    this.oneModule = oneModule;
  }

  public List<MattsDataItemBean> getTwoModule() {
    return twoModule;
  }

  public void setTwoModule(List<MattsDataItemBean> twoModule) {
    this.twoModule = twoModule;
  }
}
