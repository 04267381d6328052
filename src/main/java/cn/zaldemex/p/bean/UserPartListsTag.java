/*
 * Holds a nullable Integer id, a title and a choose flag that starts false; setChoose is the only
 * way the flag changes.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class UserPartListsTag implements Serializable {
    private Integer id;
    private String title;
    private boolean choose;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
