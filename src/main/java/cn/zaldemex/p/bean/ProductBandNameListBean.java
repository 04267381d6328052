/*
 * Pairs a capital string with a list of ProductBandNameBean entries and offers plain accessors
 * only. It declares no serialVersionUID, so the JVM computes one from the class shape, and any
 * change to its members alters it.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

public class ProductBandNameListBean implements Serializable {
    private String capital;
    private List<ProductBandNameBean> list;

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public List<ProductBandNameBean> getList() {
        return list;
    }

    public void setList(List<ProductBandNameBean> list) {
        this.list = list;
    }
}
