/*
 * Holds the fields of one click-analysis event as plain strings plus an Integer position, read and
 * written through simple getters and setters. toString renders them as a brace-delimited list,
 * strings in single quotes and e_index bare, in an order different from the declarations, ending
 * with e_from_page and e_open_app_time. Unlike AnalyzeDetailBean, this class does not implement
 * Serializable, so Java serialization of an instance fails with NotSerializableException.
 */
package cn.zaldemex.p.bean.newbean;

/**
 * 挑选试用 item 点击动作
 */

public class AnalyzeBean {

    private String e_open_app_time;
    private String e_from_page;

    public String getE_open_app_time() {
        return e_open_app_time;
    }

    public void setE_open_app_time(String e_open_app_time) {
        this.e_open_app_time = e_open_app_time;
    }

    public String getE_from_page() {
        return e_from_page;
    }

    public void setE_from_page(String e_from_page) {
        this.e_from_page = e_from_page;
    }

    public String getE_key() {
        return e_key;
    }

    public void setE_key(String e_key) {
        this.e_key = e_key;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getE_tag() {
        return e_tag;
    }

    public void setE_tag(String e_tag) {
        this.e_tag = e_tag;
    }

    public String getE_mtag() {
        return e_mtag;
    }

    public void setE_mtag(String e_mtag) {
        this.e_mtag = e_mtag;
    }

    public String getE_id() {
        return e_id;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public Integer getE_index() {
        return e_index;
    }

    public void setE_index(Integer e_index) {
        this.e_index = e_index;
    }

    /**
     * e_time is free text; no format is checked by the setter.
     */
    public String getE_time() {
        return e_time;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    private String e_key;
    private String tname;
    private String e_tag;
    private String e_mtag;
    private String e_id;
    /**
     * e_index is an Integer, so an unset position stays null and toString prints the word null for
     * it.
     */
    private Integer e_index;
    private String e_time;

    @Override
    public String toString() {
        return "{" +
                "e_key='" + e_key + '\'' +
                ", tname='" + tname + '\'' +
                ", e_tag='" + e_tag + '\'' +
                ", e_mtag='" + e_mtag + '\'' +
                ", e_id='" + e_id + '\'' +
                ", e_index=" + e_index +
                ", e_time='" + e_time + '\'' +
                ", e_from_page='" + e_from_page + '\'' +
                ", e_open_app_time='" + e_open_app_time + '\'' +
                '}';
    }
}
