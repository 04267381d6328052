/*
 * Holds a list of task names beside a LinkedHashMap that maps a string key to lists of
 * SignProjectBean, with plain accessors only.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class SignProjectListBean implements Serializable {

    private static final long serialVersionUID = 201910311852L;

    private List<String> taskName;
    /**
     * A LinkedHashMap keeps keys in insertion order, so iterating task returns the groups in the
     * order they were put. The declared type forces callers to supply that ordered map rather than
     * a plain HashMap.
     */
    private LinkedHashMap<String, List<SignProjectBean>> task;

    public List<String> getTaskName() {
        return taskName;
    }

    public void setTaskName(List<String> taskName) {
        this.taskName = taskName;
    }

    public LinkedHashMap<String, List<SignProjectBean>> getTask() {
        return task;
    }

    public void setTask(LinkedHashMap<String, List<SignProjectBean>> task) {
        this.task = task;
    }

}
