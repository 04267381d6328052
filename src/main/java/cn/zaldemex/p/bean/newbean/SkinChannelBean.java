/*
 * Holds one channel's name string and int id, set and read without checks.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinChannelBean implements Serializable {
    private String channelName;
    /**
     * Reads 0 on a new instance until it is set.
     */
    private int id;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
