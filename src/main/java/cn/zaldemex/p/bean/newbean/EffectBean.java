/*
 * Mutable serializable holder for one effect entry: a display name, a description, two composition
 * lists, an id, a display type and a count kept as text. Each setter stores its argument unchanged
 * and each getter returns the stored value, with no validation or copying.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;
import cn.zaldemex.p.bean.CompositionBean;

public class EffectBean implements Serializable {
    private String displayName;
    private String desc;
    /**
     * The setter keeps the caller's list object itself, so later changes to that list are visible
     * through getComposition, and null stays null.
     */
    private List<String> composition;
    private List<CompositionBean> dwbMainComposition;
    private int id;
    private int displayType;
    /**
     * Kept as a String rather than a number, so the value comes back exactly as set and an unset
     * value reads null rather than 0.
     */
    private String num;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getComposition() {
        return composition;
    }

    public void setComposition(List<String> composition) {
        this.composition = composition;
    }

    public List<CompositionBean> getDwbMainComposition() {
        return dwbMainComposition;
    }

    public void setDwbMainComposition(List<CompositionBean> dwbMainComposition) {
        this.dwbMainComposition = dwbMainComposition;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
