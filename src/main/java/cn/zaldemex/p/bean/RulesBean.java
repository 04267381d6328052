/*
 * Groups three independent strings, header, body and bottom, behind plain getters and setters;
 * each starts null, and none is checked or combined with the others.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class RulesBean implements Serializable {
    private String header;
    private String body;
    private String bottom;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }
}
