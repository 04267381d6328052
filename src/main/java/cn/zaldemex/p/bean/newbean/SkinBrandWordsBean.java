/*
 * Holds one brand word name and reports it through both getName and toString.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinBrandWordsBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 提交时整个列表按 toString 拼接，显示的是名称
     */
    @Override
    public String toString() {
        // Returns null while name is unset.
        return name;
    }
}
