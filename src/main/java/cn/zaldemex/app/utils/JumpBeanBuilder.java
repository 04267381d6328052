/*
 * Packs the fields of a home-page module into a JumpAppBean for JumpUtils, converting the id
 * string to an int on the way.
 */
package cn.zaldemex.app.utils;

import cn.zaldemex.p.bean.newbean.JumpAppBean;

/**
 * 由首页各模块（热搜、图标、四宫格、每日一问）的字段建跳转数据，交给 JumpUtils
 */
public class JumpBeanBuilder {

    /**
     * @param position      在模块里的位置（肤质推荐商品的肤质位置），跳转本身不用
     * @param topListParams 打开榜单时带的参数
     */
    public static JumpAppBean build(String type, String mid, String mids, String id, String url,
                                    String title, String searchTitle, int position, String topListParams) {
        JumpAppBean bean = new JumpAppBean();
        bean.setType(type);
        bean.setMid(mid);
        bean.setMids(mids);
        // A null, empty or non-numeric id makes parseInt throw NumberFormatException and leaves id
        // at 0. For example, "12" gives 12, while "abc" and "3000000000" (outside int range) both
        // give 0.
        try {
            bean.setId(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            bean.setId(0);
        }
        bean.setUrl(url);
        bean.setTitle(title);
        bean.setSearchTitle(searchTitle);
        // The top-list parameters travel in the bean's value field.
        bean.setValue(topListParams);
        return bean;
    }

    public static JumpAppBean build(String type, String mid, String mids, int id, String url,
                                    String title, String searchTitle, int position, String topListParams) {
        // The int id is turned into a string and parsed again by the overload above, so it arrives
        // unchanged.
        return build(type, mid, mids, String.valueOf(id), url, title, searchTitle, position, topListParams);
    }
}
