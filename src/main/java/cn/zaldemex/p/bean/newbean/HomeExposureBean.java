/*
 * Holds an int id with label, mid and tname strings as public fields; strings are null and id is 0
 * until set, and the setters store values unchecked.
 */
package cn.zaldemex.p.bean.newbean;

public class HomeExposureBean {

    public int id;
    public String label;
    public String mid;
    public String tname;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getMid() {
        return mid;
    }

    public String getTname() {
        return tname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }
}
