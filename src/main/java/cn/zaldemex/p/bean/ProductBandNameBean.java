/*
 * Holds one selectable name entry: a capital, a display name, an id and a choose flag, all set and
 * read through plain accessors with no checks.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class ProductBandNameBean implements Serializable {
    private String capital;
    private String display_name;
    private String id;
    /**
     * Starts false for a new instance; only setChoose changes it, and nothing here ties it to the
     * other fields.
     */
    private boolean choose;

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
