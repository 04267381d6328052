/*
 * Wraps a single OrderBean under the orderDetail property and adds no logic; the order stays null
 * until setOrderDetail is called.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {

    private static final long serialVersionUID = 201908291108L;

    private OrderBean orderDetail;

    public OrderBean getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderBean orderDetail) {
        this.orderDetail = orderDetail;
    }
}
