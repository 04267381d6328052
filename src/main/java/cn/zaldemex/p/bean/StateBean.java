/*
 * Carries an int state plus two long values, id and sysTime; all three read 0 when unset, so a 0
 * cannot be told apart from a value never set.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class StateBean implements Serializable {
    private int state;
    private long id;
    private long sysTime;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }
}
