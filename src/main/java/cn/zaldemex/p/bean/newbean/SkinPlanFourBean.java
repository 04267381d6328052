/*
 * Holds one slot's count, kept as a String rather than a number, and a select flag that stays
 * false until setSelect(true) is called.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * 护肤方案详情顶部的一个使用时段格子：该时段的产品数与是否选中。
 */
public class SkinPlanFourBean implements Serializable {
    private String total;
    private boolean select;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
