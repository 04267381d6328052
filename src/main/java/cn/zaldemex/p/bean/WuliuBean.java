/*
 * Both values stay plain strings; time is never parsed, so this class does no ordering or date
 * checks.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

/**
 * 物流轨迹中的一步：时间与说明。
 */
public class WuliuBean implements Serializable {
    private String time;
    private String context;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
