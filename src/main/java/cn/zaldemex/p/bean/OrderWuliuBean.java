package cn.zaldemex.p.bean;

import java.io.Serializable;

public class OrderWuliuBean implements Serializable {
    public static class WuliuInfoBean implements Serializable {
        private String nu;

        public String getNu() {
            return nu;
        }

        public void setNu(String nu) {
            this.nu = nu;
        }
        private String com;

        public String getCom() {
            return com;
        }

        public void setCom(String com) {
            this.com = com;
        }
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    public static class UserWuliuInfoBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    private OrderWuliuBean.WuliuInfoBean logistics;

    public OrderWuliuBean.WuliuInfoBean getLogistics() {
        return logistics;
    }

    public void setLogistics(OrderWuliuBean.WuliuInfoBean logistics) {
        this.logistics = logistics;
    }
    private OrderBean orderDetail;

    public OrderBean getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderBean orderDetail) {
        this.orderDetail = orderDetail;
    }
    private OrderWuliuBean.UserWuliuInfoBean receiverInfo;

    public OrderWuliuBean.UserWuliuInfoBean getReceiverInfo() {
        return receiverInfo;
    }

    public void setReceiverInfo(OrderWuliuBean.UserWuliuInfoBean receiverInfo) {
        this.receiverInfo = receiverInfo;
    }
}
