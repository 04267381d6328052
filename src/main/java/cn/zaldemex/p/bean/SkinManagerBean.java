/*
 * Pairs one SkinGuideBean under skin with a list of SkinGoods under good. Both start null and are
 * stored and returned by reference without copying.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

public class SkinManagerBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private SkinGuideBean skin;
    private List<SkinGoods> good;

    public List<SkinGoods> getGood() {
        return good;
    }

    public void setGood(List<SkinGoods> good) {
        this.good = good;
    }

    public SkinGuideBean getSkin() {
        return skin;
    }

    public void setSkin(SkinGuideBean skin) {
        this.skin = skin;
    }
}
