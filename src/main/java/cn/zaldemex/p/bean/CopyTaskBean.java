/*
 * Carries a promoter id string, a task id and a type code, each with a plain getter and setter.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class CopyTaskBean implements Serializable {
    private static final long serialVersionUID = 201908221926L;

    private String promoterIdAes;
    /**
     * This is an int, while BoxInfoBean stores taskId as a long, so moving a value across needs a
     * cast that wraps above Integer.MAX_VALUE.
     */
    private int taskId;
    private int type;//1 优惠券 2 盒子

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPromoterIdAes() {
        return promoterIdAes;
    }

    public void setPromoterIdAes(String promoterIdAes) {
        this.promoterIdAes = promoterIdAes;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
