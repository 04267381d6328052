/*
 * Groups an id, name, content and state with a list of GoodsBean entries from the same package.
 */
package cn.zaldemex.p.bean;

import java.util.List;

import java.io.Serializable;

public class SkinGoods implements Serializable {
    /**
     * Integer rather than int here and for state, so both read null when never set instead of 0.
     */
    private Integer id;
    private String name;
    private String content;
    private Integer state;
    /**
     * Stored by reference and null until setGood is called.
     */
    private List<GoodsBean> good;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public List<GoodsBean> getGood() {
        return good;
    }

    public void setGood(List<GoodsBean> good) {
        this.good = good;
    }
}
