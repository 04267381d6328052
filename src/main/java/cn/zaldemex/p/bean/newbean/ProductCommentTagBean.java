/*
 * Holds a single tag name string with plain accessors.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ProductCommentTagBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
