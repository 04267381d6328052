/*
 * Pairs an int id with a SetSkinBean through plain accessors; the SetSkinBean stays null until it
 * is set.
 */
package cn.zaldemex.p.bean.newbean;

public class RxSkinTestBean {

    private int id;
    private SetSkinBean setSkinBean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SetSkinBean getSetSkinBean() {
        return setSkinBean;
    }

    public void setSetSkinBean(SetSkinBean setSkinBean) {
        this.setSkinBean = setSkinBean;
    }
}
