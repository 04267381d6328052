/*
 * Holds a name, an id and a type as strings, with a no-argument constructor and one that fills
 * only id and name.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class RuleOutGoods implements Serializable {
    private String name;
    private String id;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RuleOutGoods() {
    }

    /**
     * Arguments come in id-then-name order, unlike the field order; type stays null.
     */
    public RuleOutGoods(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
