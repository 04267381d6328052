package cn.zaldemex.p.bean.itemtype;

/**
 * Describe：userpage empty bean<br>
 */
public class UserEmptyBean extends ItemTypeBaseBean{
}
