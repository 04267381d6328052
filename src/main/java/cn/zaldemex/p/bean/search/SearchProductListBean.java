package cn.zaldemex.p.bean.search;

import java.io.Serializable;
import java.util.List;

import cn.zaldemex.p.bean.GoodsBean;
import cn.zaldemex.p.bean.ProductBrandTypeBean;

public class SearchProductListBean implements Serializable {
    public static class SearchVoBean implements Serializable {
        private int searchType;

        public int getSearchType() {
            return searchType;
        }

        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }
        private String keywords;

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }
        private String corrInput;

        public String getCorrInput() {
            return corrInput;
        }

        public void setCorrInput(String corrInput) {
            this.corrInput = corrInput;
        }
    }

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
    private SearchProductListBean.SearchVoBean searchVo;

    public SearchProductListBean.SearchVoBean getSearchVo() {
        return searchVo;
    }

    public void setSearchVo(SearchProductListBean.SearchVoBean searchVo) {
        this.searchVo = searchVo;
    }

    public static class DataBean implements Serializable {
        private int total;
        private List<GoodsBean> items;
        private List<ProductBrandTypeBean> brands;
        private List<ProductBrandTypeBean> categorys;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GoodsBean> getItems() {
            return items;
        }

        public void setItems(List<GoodsBean> items) {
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
