package cn.zaldemex.p.bean.itemtype;

/**
 * Describe：itemtype bean base<br>
 */
public class ItemTypeBaseBean {
  /**
   * UserEmptyBean declares no constructor, so its implicit one calls this.
   */
  public ItemTypeBaseBean() {
  }

}
