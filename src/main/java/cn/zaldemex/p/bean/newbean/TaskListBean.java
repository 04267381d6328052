/*
 * Holds one task: an int type, status and id, a name, and processNum and num kept as Strings.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class TaskListBean implements Serializable {
    private int type;
    /**
     * status and type are primitive ints, so an unset task reads 0 for both.
     */
    private int status;
    private String name;
    private int id;
    /**
     * Both counts are Strings, so numeric comparison needs parsing first; compared as text, "10"
     * sorts before "9".
     */
    private String processNum;
    private String num;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getProcessNum() {
        return processNum;
    }

    public void setProcessNum(String processNum) {
        this.processNum = processNum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
