/*
 * Wraps a list of EssenceComment under result; unlike most sibling beans, it is not Serializable.
 */
package cn.zaldemex.p.bean;

import java.util.List;

public class SelectionPointsBean {
    private List<EssenceComment> result;

    public List<EssenceComment> getResult() {
        return result;
    }

    public void setResult(List<EssenceComment> result) {
        this.result = result;
    }
}
