/*
 * Serializable id and title pair with plain accessors; id reads 0 and title null until set.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class FindType implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
