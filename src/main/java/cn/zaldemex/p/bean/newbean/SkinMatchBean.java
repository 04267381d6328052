/*
 * Pairs a list of CompositionBean with a count and a display name; num is stored on its own, never
 * derived from or checked against the list's size.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.CompositionBean;

import java.io.Serializable;
import java.util.List;

public class SkinMatchBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private List<CompositionBean> skinBean;
    private int num;

    private String displayName;

    /**
     * Returns the stored list itself, so edits to it change this bean.
     */
    public List<CompositionBean> getSkinBean() {
        return skinBean;
    }

    public void setSkinBean(List<CompositionBean> skinBean) {
        this.skinBean = skinBean;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

}
