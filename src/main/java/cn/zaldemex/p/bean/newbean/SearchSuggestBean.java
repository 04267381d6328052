/*
 * Holds a suggestion response: the input text, two existence flags for compositions and articles,
 * an optional boxed brand id, a hot composition with an id and title, and a list of
 * TitleAdapterBean results.
 */
package cn.zaldemex.p.bean.newbean;

import cn.zaldemex.p.bean.search.TitleAdapterBean;

import java.util.List;

/**
 * 补全建议返回实体
 */
public class SearchSuggestBean {

    private String input;
    private boolean compositionExists;
    /**
     * The brand id is boxed, so null can mark it as absent, distinct from 0; unboxing null into an
     * int throws NullPointerException.
     */
    private Integer brandId;
    private HotCompositionBean hotComposition;
    private boolean articleExists;
    /**
     * The accessors getResult/setResult name the bean property result while the field is results,
     * so field-based and accessor-based mapping use different names. The setter keeps the given
     * list by reference.
     */
    private List<TitleAdapterBean> results;

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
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

    public HotCompositionBean getHotComposition() {
        return hotComposition;
    }

    public void setHotComposition(HotCompositionBean hotComposition) {
        this.hotComposition = hotComposition;
    }

    public boolean isArticleExists() {
        return articleExists;
    }

    public void setArticleExists(boolean articleExists) {
        this.articleExists = articleExists;
    }

    public List<TitleAdapterBean> getResult() {
        return results;
    }

    public void setResult(List<TitleAdapterBean> results) {
        this.results = results;
    }

    public static class HotCompositionBean {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
