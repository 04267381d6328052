/*
 * Holds a suit name and a list of composition ids typed as List<Object>, so the caller must check
 * and cast each element before using it as a number or string.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class SuitBean implements Serializable {
    private List<Object> compositionIds;
    private String name;

    public List<Object> getCompositionIds() {
        return compositionIds;
    }

    public void setCompositionIds(List<Object> compositionIds) {
        this.compositionIds = compositionIds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
