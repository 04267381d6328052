/*
 * Holds the values passed back from a search (middle text, hit text, brand and hot-composition ids
 * and a keyword) plus an AliyunLogBean, each through plain accessors.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * 返回的实体类
 */
public class SearchBackResultBean implements Serializable {

    private String middleText;
    private String etSearchHit;
    private int brandId;
    private int hotCompositionId;
    private String keyWord;
    /**
     * The class is Serializable but declares no serialVersionUID, so the JVM derives one from the
     * class shape and changing its fields breaks reading old streams. Writing it also throws
     * NotSerializableException if the held AliyunLogBean's class is not Serializable.
     */
    private AliyunLogBean bean;

    public String getMiddleText() {
        return middleText;
    }

    public void setMiddleText(String middleText) {
        this.middleText = middleText;
    }

    public String getEtSearchHit() {
        return etSearchHit;
    }

    public void setEtSearchHit(String etSearchHit) {
        this.etSearchHit = etSearchHit;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getHotCompositionId() {
        return hotCompositionId;
    }

    public void setHotCompositionId(int hotCompositionId) {
        this.hotCompositionId = hotCompositionId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public AliyunLogBean getBean() {
        return bean;
    }

    public void setBean(AliyunLogBean bean) {
        this.bean = bean;
    }
}
