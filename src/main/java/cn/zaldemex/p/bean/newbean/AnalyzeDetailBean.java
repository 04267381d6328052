/*
 * Records a list-item click with the same e_ fields as AnalyzeBean plus adid and page, minus
 * e_from_page and e_open_app_time, each behind a plain getter and setter. It implements
 * Serializable with a fixed serialVersionUID of 1L, so instances can be written by Java
 * serialization, and keeping that ID when fields change lets old and new forms be read against
 * each other, with missing fields left at defaults.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * 点击事件页 的   list item 点击动作
 */

public class AnalyzeDetailBean implements Serializable{
    private static final long serialVersionUID = 1L;

    public Integer getAdid() {
        return adid;
    }

    public void setAdid(Integer adid) {
        this.adid = adid;
    }

    /**
     * adid is an Integer and may be null.
     */
    private Integer adid;

    public String getE_time() {
        return e_time;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    private String e_time;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    private String page;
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

    private String e_key;
    private String tname;
    private String e_tag;
    private String e_mtag;
    private String e_id;
    private Integer e_index;

    /**
     * Lists every field in a brace-delimited form, with adid and e_index printed bare and null
     * values shown as the word null.
     */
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
                ", page='" + page + '\'' +
                ", adid=" + adid +
                '}';
    }
}
