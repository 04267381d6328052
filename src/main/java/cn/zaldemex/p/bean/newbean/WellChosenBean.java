/*
 * Pairs a list of TagArticleListItemBean items with a list of raw maps, both stored and returned
 * as given.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WellChosenBean implements Serializable{

    public static final long serialVersionUID = 1L;

    public List<TagArticleListItemBean> list;
    /**
     * The raw Map type means keys and values come back as Object, so readers must cast them.
     */
    public List<Map> map;

    public List<TagArticleListItemBean> getList() {
        return list;
    }

    public List<Map> getMap() {
        return map;
    }

    public void setList(List<TagArticleListItemBean> list) {
        this.list = list;
    }

    public void setMap(List<Map> map) {
        this.map = map;
    }
}
