/*
 * Holds one replacement candidate's id, originalCorr and originalName strings plus an isSelect
 * flag that starts false.
 */
package cn.zaldemex.p.bean.newbean;

public class OCRInciReplacebean {

    public String id;
    public String originalCorr;
    public String originalName;
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public String getOriginalCorr() {
        return originalCorr;
    }

    public String getOriginalName() {
        return originalName;
    }

    /**
     * These accessors follow the boolean bean pattern, so the property is named select; the setter
     * overwrites this flag without touching other entries.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginalCorr(String originalCorr) {
        this.originalCorr = originalCorr;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
