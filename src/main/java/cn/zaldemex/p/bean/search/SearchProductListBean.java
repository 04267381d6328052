/*
 * Pairs a DataBean of search results with a SearchVoBean describing the search. DataBean holds a
 * total, a list of GoodsBean.ItemsBean products, and two lists of ProductBrandTypeBean, one for
 * brands and one for categorys. Both top-level fields stay null until their setters are called.
 */
package cn.zaldemex.p.bean.search;

import java.io.Serializable;
import java.util.List;

import cn.zaldemex.p.bean.ProductBrandTypeBean;

public class SearchProductListBean implements Serializable {
    private DataBean data;
    private SearchProductListBean.SearchVoBean searchVo;

    /**
     * Holds an int searchType, which defaults to 0 when unset, the keywords string and a corrInput
     * string, each read and written as given.
     */
    public static class SearchVoBean implements Serializable {
        private int searchType;
        private String keywords;
        private String corrInput;

        public int getSearchType() {
            return searchType;
        }

        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getCorrInput() {
            return corrInput;
        }

        public void setCorrInput(String corrInput) {
            this.corrInput = corrInput;
        }
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public SearchProductListBean.SearchVoBean getSearchVo() {
        return searchVo;
    }

    public void setSearchVo(SearchProductListBean.SearchVoBean searchVo) {
        this.searchVo = searchVo;
    }

    /**
     * brands and categorys share the element type ProductBrandTypeBean, but they are separate
     * lists with separate accessors. total is stored on its own and is not derived from
     * items.size().
     */
    public static class DataBean implements Serializable {
        private int total;
        private List<GoodsBean.ItemsBean> items;
        private List<ProductBrandTypeBean> brands;
        private List<ProductBrandTypeBean> categorys;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GoodsBean.ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<GoodsBean.ItemsBean> items) {
            this.items = items;
        }

        public List<ProductBrandTypeBean> getBrands() {
            return brands;
        }

        public void setBrands(List<ProductBrandTypeBean> brands) {
            this.brands = brands;
        }

        public List<ProductBrandTypeBean> getCategorys() {
            return categorys;
        }

        public void setCategorys(List<ProductBrandTypeBean> categorys) {
            this.categorys = categorys;
        }
    }
}
