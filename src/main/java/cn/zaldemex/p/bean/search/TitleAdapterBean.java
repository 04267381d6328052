/*
 * Mutable holder for one keyword entry: the keyword in two forms, a search count, flags for
 * whether compositions or articles exist, an optional brand ID and a hot-composition entry, each
 * behind a plain getter and setter with no logic.
 */
package cn.zaldemex.p.bean.search;

import cn.zaldemex.p.bean.newbean.SearchSuggestBean;

public class TitleAdapterBean {
    private String keyword;
    private String keywordWithoutQualifier;
    /**
     * Primitive int, so it reads 0 until set rather than null.
     */
    private int searchNum;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeywordWithoutQualifier() {
        return keywordWithoutQualifier;
    }

    public void setKeywordWithoutQualifier(String keywordWithoutQualifier) {
        this.keywordWithoutQualifier = keywordWithoutQualifier;
    }

    public int getSearchNum() {
        return searchNum;
    }

    public void setSearchNum(int searchNum) {
        this.searchNum = searchNum;
    }

    public boolean isCompositionExists() {
        return compositionExists;
    }

    public void setCompositionExists(boolean compositionExists) {
        this.compositionExists = compositionExists;
    }

    public Integer getBrandId() {
        return brandId;
    }

    public void setBrandId(Integer brandId) {
        this.brandId = brandId;
    }

    /**
     * Declared after its accessors; like the other boolean it starts false.
     */
    private boolean compositionExists;
    /**
     * Boxed Integer, so null can stand apart from any real ID; unboxing a null into an int would
     * throw NullPointerException.
     */
    private Integer brandId;
    private SearchSuggestBean.HotCompositionBean hotComposition;

    public SearchSuggestBean.HotCompositionBean getHotComposition() {
        return hotComposition;
    }

    public void setHotComposition(SearchSuggestBean.HotCompositionBean hotComposition) {
        this.hotComposition = hotComposition;
    }

    public boolean isArticleExists() {
        return isArticleExists;
    }

    public void setArticleExists(boolean articleExists) {
        isArticleExists = articleExists;
    }

    /**
     * Accessor-based bean introspection names this property articleExists from isArticleExists(),
     * while field-based mapping uses the field name isArticleExists.
     */
    private boolean isArticleExists;


}
