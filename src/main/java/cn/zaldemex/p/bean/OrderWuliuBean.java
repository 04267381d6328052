/*
 * Serializable holder of three parts: the logistics in a nested WuliuInfoBean, the order as an
 * OrderBean, and the receiver in a nested UserWuliuInfoBean, each with plain accessors.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;

public class OrderWuliuBean implements Serializable {
    private OrderWuliuBean.WuliuInfoBean logistics;
    /**
     * Java serialization of this bean throws NotSerializableException unless orderDetail is null
     * or refers to a Serializable object.
     */
    private OrderBean orderDetail;
    private OrderWuliuBean.UserWuliuInfoBean receiverInfo;

    /**
     * Static nested, so it can be created without an outer bean; it is Serializable itself, as
     * serializing the outer bean requires.
     */
    public static class WuliuInfoBean implements Serializable {
        private String nu;
        private String com;
        /**
         * data is a single string, so the caller must parse any structure in it.
         */
        private String data;

        public String getNu() {
            return nu;
        }

        public void setNu(String nu) {
            this.nu = nu;
        }

        public String getCom() {
            return com;
        }

        public void setCom(String com) {
            this.com = com;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    public static class UserWuliuInfoBean implements Serializable {
        private String name;
        /**
         * phone is a string, so leading zeros or a leading + survive, which an int would lose.
         */
        private String phone;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public OrderWuliuBean.WuliuInfoBean getLogistics() {
        return logistics;
    }

    public void setLogistics(OrderWuliuBean.WuliuInfoBean logistics) {
        this.logistics = logistics;
    }

    public OrderBean getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    public OrderWuliuBean.UserWuliuInfoBean getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(OrderWuliuBean.UserWuliuInfoBean receiverInfo) {
        this.receiverInfo = receiverInfo;
    }
}
