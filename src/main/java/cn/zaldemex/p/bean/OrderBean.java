/*
 * Holds one order's data as a mutable, serializable value object: identifiers, display strings,
 * price, date and a nested goods record. Each field is reached only through a plain getter and
 * setter, with no validation or derived logic. Numeric fields default to zero and strings and
 * goodsDetail to null until set, so readers must handle null. The nested GoodsBean is itself
 * Serializable, so an OrderBean with goods attached passes through Java serialization as one
 * object graph.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {

    /**
     * Fixes the version of the serialized form. Changing it makes earlier serialized OrderBean
     * instances fail to deserialize with InvalidClassException, while adding or removing fields
     * with it unchanged is tolerated by Java serialization.
     */
    private static final long serialVersionUID = 201908201754L;

    private long projectId;
    private String detailUrl;

    /**
     * Status is kept as a free-form String, and no set of allowed values is checked here.
     */
    private String orderStatus;

    private String orderNo;
    private String orderImg;
    /**
     * Stored as a double, so amounts are binary floating point; for example 0.1 + 0.2 yields
     * 0.30000000000000004, so sums need rounding before display.
     */
    private double orderPrice;
    private String orderTitle;
    private String orderTags;
    /**
     * Held as a long with no unit conversion, so whatever epoch unit the setter receives is what
     * the getter returns.
     */
    private long orderDate;
    private int integralZaldemexCommentStatus;
    /**
     * Null until setGoodsDetail is called. The getter returns the same instance, so changes made
     * to it are seen through this order.
     */
    private GoodsBean goodsDetail;
    private String goBuyUrl;
    private long userProjectId;
    private String integralGoodsNo;
    private int integralZaldemexId;

    public GoodsBean getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(GoodsBean goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public String getIntegralGoodsNo() {
        return integralGoodsNo;
    }

    public void setIntegralGoodsNo(String integralGoodsNo) {
        this.integralGoodsNo = integralGoodsNo;
    }

    public int getIntegralZaldemexCommentStatus() {
        return integralZaldemexCommentStatus;
    }

    public void setIntegralZaldemexCommentStatus(int integralZaldemexCommentStatus) {
        this.integralZaldemexCommentStatus = integralZaldemexCommentStatus;
    }

    public int getIntegralZaldemexId() {
        return integralZaldemexId;
    }

    public void setIntegralZaldemexId(int integralZaldemexId) {
        this.integralZaldemexId = integralZaldemexId;
    }

    public long getUserProjectId() {
        return userProjectId;
    }

    public void setUserProjectId(long userProjectId) {
        this.userProjectId = userProjectId;
    }

    public String getGoBuyUrl() {
        return goBuyUrl;
    }

    public void setGoBuyUrl(String goBuyUrl) {
        this.goBuyUrl = goBuyUrl;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderImg() {
        return orderImg;
    }

    public void setOrderImg(String orderImg) {
        this.orderImg = orderImg;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderTags() {
        return orderTags;
    }

    public void setOrderTags(String orderTags) {
        this.orderTags = orderTags;
    }

    /**
     * Static nested, so instances exist without an enclosing OrderBean. It carries its own
     * serialVersionUID and is versioned apart from the outer class.
     */
    public static class GoodsBean implements Serializable {
        private static final long serialVersionUID = 201911121447L;
        private int showGoodsGroupTag;
        private int id;
        private String title;
        private String imageSrc;
        private String goodsGroupTag;
        private String alias;
        private String mid;

        public int getShowGoodsGroupTag() {
            return showGoodsGroupTag;
        }

        public void setShowGoodsGroupTag(int showGoodsGroupTag) {
            this.showGoodsGroupTag = showGoodsGroupTag;
        }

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

        /**
         * The accessor pair is spelled getImagesrc/setImagesrc while the field is imageSrc.
         * Introspection by accessor names sees the property as "imagesrc", while field-based
         * access sees "imageSrc".
         */
        public String getImagesrc() {
            return imageSrc;
        }

        public void setImagesrc(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        public String getGoodsGroupTag() {
            return goodsGroupTag;
        }

        public void setGoodsGroupTag(String goodsGroupTag) {
            this.goodsGroupTag = goodsGroupTag;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }
    }
}
