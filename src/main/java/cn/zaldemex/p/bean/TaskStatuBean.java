/*
 * Carries one taskExist value as a String in a Serializable holder; it stays null until set.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class TaskStatuBean implements Serializable {


    public static final long serialVersionUID = 202006122020L;
    public String taskExist;

    public String getTaskExist() {
        return taskExist;
    }

    public void setTaskExist(String taskExist) {
        this.taskExist = taskExist;
    }

}
