/*
 * Serializable wrapper around one string, name, which reads null until set.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class HotKeyWords implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
