/*
 * Holds one skin-related entry with a name, content text, a SkinGuideBean, two GoodsBean lists
 * named adGoods and good, and boxed id and state values.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

public class SkinLoveGoodsItemBean implements Serializable {
    /**
     * Serial version fixed at 1; keep it unchanged to read previously serialized instances.
     */
    public static final long serialVersionUID = 1L;


    /**
     * adGoods and good are separate lists with no link kept between them; both start null.
     */
    public List<GoodsBean> adGoods;
    public String content;
    public List<GoodsBean> good;
    /**
     * id and state are boxed Integers, so they can be null, and unboxing either to int when null
     * throws NullPointerException.
     */
    public Integer id;
    public String name;
    public SkinGuideBean skin;
    public Integer state;

    public List<GoodsBean> getAdGoods() {
        return adGoods;
    }

    public void setAdGoods(List<GoodsBean> adGoods) {
        this.adGoods = adGoods;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<GoodsBean> getGood() {
        return good;
    }

    public void setGood(List<GoodsBean> good) {
        this.good = good;
    }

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

    public SkinGuideBean getSkin() {
        return skin;
    }

    public void setSkin(SkinGuideBean skin) {
        this.skin = skin;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
