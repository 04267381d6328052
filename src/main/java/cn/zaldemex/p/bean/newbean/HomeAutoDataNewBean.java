/*
 * Combines a HomeAutoDataBean entity map, a list of RecommendBean entries and a source string; the
 * getters return the stored objects themselves, so edits made through them change this bean.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class HomeAutoDataNewBean {

    public HomeAutoDataBean entityMap;
    public List<RecommendBean> returnList;
    public String source;

    public HomeAutoDataBean getEntityMap() {
        return entityMap;
    }

    public void setEntityMap(HomeAutoDataBean entityMap) {
        this.entityMap = entityMap;
    }

    public List<RecommendBean> getReturnList() {
        return returnList;
    }

    public void setReturnList(List<RecommendBean> returnList) {
        this.returnList = returnList;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
