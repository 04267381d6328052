/*
 * Serializable area-code entry with an id, a Chinese name, a type and a title, each behind a
 * getter and setter.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

/**
 * 手机区号：type 1 为热门；title 是列表分组的标题，由页面填写。
 */
public class CountryIdBean implements Serializable {
    /**
     * The fields keep underscores but the accessors use camelCase, so getCountryId reads
     * country_id; field-based mappers such as Gson go by the underscored names.
     */
    private String country_id;
    private String country_chinese;
    private int type;
    private String title;

    public String getCountryId() {
        return country_id;
    }

    public void setCountryId(String countryId) {
        this.country_id = countryId;
    }

    public String getCountryChinese() {
        return country_chinese;
    }

    public void setCountryChinese(String countryChinese) {
        this.country_chinese = countryChinese;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
