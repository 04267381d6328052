/*
 * Holds one category entry as a name and an int id, plus a select flag stored on the same object.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CustomGoodsCategoryBean implements Serializable {
    private String name;
    private int id;
    /**
     * select starts false and changes only through setSelect; nothing here clears the other
     * entries when one is selected.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
