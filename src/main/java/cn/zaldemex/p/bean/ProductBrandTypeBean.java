/*
 * Carries four independent strings with no validation; a row may fill only letter and leave
 * brandId and both names null, or the reverse, since the class enforces neither shape.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

/**
 * 品牌筛选里的一行：品牌（brandId、中英文名），或只带首字母的分组标题。
 */
public class ProductBrandTypeBean implements Serializable {
    private String brandId;
    private String brandName;
    private String brandEnName;
    /**
     * Kept as a String, not a char, so it may be null or hold more than one character.
     */
    private String letter;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandEnName() {
        return brandEnName;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
