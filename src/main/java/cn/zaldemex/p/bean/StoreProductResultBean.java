/*
 * Carries one page of store products: four int counters (total, size, current, pages) and the
 * records list of StoreProductBean entries. Only plain accessors exist, so these numbers are kept
 * exactly as set. No method here derives pages from total and size or checks the length of records
 * against size. StoreProductBean is a non-static inner class, so each record holds a reference to
 * its enclosing result and is serialized together with it.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class StoreProductResultBean implements Serializable {

    private static final long serialVersionUID = 201910302020L;

    /**
     * The counters are independent ints. Nothing here computes ceil(45 / 10) = 5 for pages from
     * total 45 and size 10; whatever value is set is returned.
     */
    private int total;
    private int size;
    private int current;
    private int pages;
    /**
     * Returned by reference and null until set; callers see an empty list and null as distinct
     * states.
     */
    private List<StoreProductBean> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<StoreProductBean> getRecords() {
        return records;
    }

    public void setRecords(List<StoreProductBean> records) {
        this.records = records;
    }

    /**
     * Needs an enclosing instance to construct, for example result.new StoreProductBean(). The
     * hidden outer reference also means Java serialization of a record writes its
     * StoreProductResultBean.
     */
    public class StoreProductBean implements Serializable {

        private static final long serialVersionUID = 201910302024L;

        private String goodsNo;
        private String title;
        /**
         * Prices are doubles, so a value such as 19.9 is a binary approximation, and adding
         * marketPrice and transportPrice can show trailing digits unless rounded.
         */
        private double marketPrice;
        private double transportPrice;
        private String mainImg;
        /**
         * integerNum, stockNum and saleCount are plain ints with no bounds, so negative values and
         * overflow past 2147483647 are not guarded.
         */
        private int integerNum;
        private int stockNum;
        private int saleCount;
        private String content;
        private String scaleType;
        private String standard;
        private String befitSkin;
        private String youzanH5;
        /**
         * An int code stored as given; nothing in this class ties it to the entries of
         * buttonStatusReadme.
         */
        private int buttonStatus;
        /**
         * Declared as HashMap rather than Map, so setter callers must pass a HashMap, and
         * iteration order over its entries is unspecified.
         */
        private HashMap<String, String> buttonStatusReadme;
        /**
         * Stored unchanged, with no allowed values checked.
         */
        private int saleType;

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public String getYouzanH5() {
            return youzanH5;
        }

        public void setYouzanH5(String youzanH5) {
            this.youzanH5 = youzanH5;
        }

        public int getButtonStatus() {
            return buttonStatus;
        }

        public void setButtonStatus(int buttonStatus) {
            this.buttonStatus = buttonStatus;
        }

        public HashMap<String, String> getButtonStatusReadme() {
            return buttonStatusReadme;
        }

        public void setButtonStatusReadme(HashMap<String, String> buttonStatusReadme) {
            this.buttonStatusReadme = buttonStatusReadme;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getScaleType() {
            return scaleType;
        }

        public void setScaleType(String scaleType) {
            this.scaleType = scaleType;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getBefitSkin() {
            return befitSkin;
        }

        public void setBefitSkin(String befitSkin) {
            this.befitSkin = befitSkin;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public double getTransportPrice() {
            return transportPrice;
        }

        public void setTransportPrice(double transportPrice) {
            this.transportPrice = transportPrice;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMainImg() {
            return mainImg;
        }

        public void setMainImg(String mainImg) {
            this.mainImg = mainImg;
        }

        public int getIntegerNum() {
            return integerNum;
        }

        public void setIntegerNum(int integerNum) {
            this.integerNum = integerNum;
        }

        public int getStockNum() {
            return stockNum;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public int getSaleCount() {
            return saleCount;
        }

        public void setSaleCount(int saleCount) {
            this.saleCount = saleCount;
        }
    }
}
