package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;
import cn.zaldemex.p.bean.CompositionBean;

public class EffectBean implements Serializable {
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    private List<String> composition;

    public List<String> getComposition() {
        return composition;
    }

    public void setComposition(List<String> composition) {
        this.composition = composition;
    }
    private List<CompositionBean> dwbMainComposition;

    public List<CompositionBean> getDwbMainComposition() {
        return dwbMainComposition;
    }

    public void setDwbMainComposition(List<CompositionBean> dwbMainComposition) {
        this.dwbMainComposition = dwbMainComposition;
    }
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    private int displayType;

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
