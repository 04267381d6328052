/*
 * Holds one block entry: an int id and state, a name, and skinResults, which is kept as a single
 * String that this class never parses.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinTestBlockCachesBean implements Serializable {
    private int id;
    private String name;
    /**
     * state is a primitive int, so an unset entry reads as 0.
     */
    private int state;
    private String skinResults;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSkinResults() {
        return skinResults;
    }

    public void setSkinResults(String skinResults) {
        this.skinResults = skinResults;
    }
}
