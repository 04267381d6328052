/*
 * Splits coupons into two lists, getMap and usedMap, both reusing CouponBean.CouponListBean
 * entries; the class only stores them.
 */
package cn.zaldemex.p.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 优惠券详情查询接口
 */
public class CouponDetailBean implements Serializable {
    public static final long serialVersionUID = 202006081047L;

    /**
     * The field name getMap yields the getter getGetMap and the setter setGetMap.
     */
    public List<CouponBean.CouponListBean> getGetMap() {
        return getMap;
    }

    public List<CouponBean.CouponListBean> getUsedMap() {
        return usedMap;
    }

    public void setGetMap(List<CouponBean.CouponListBean> getMap) {
        this.getMap = getMap;
    }

    public void setUsedMap(List<CouponBean.CouponListBean> usedMap) {
        this.usedMap = usedMap;
    }

    /**
     * getMap : [{"endTime":"2020-06-11","exchangeTime":"2020-06-05","price":5,"source":"营销优惠券","tid":117,"time":"","title":"5"}]
     * usedMap : [{"endTime":"2020-06-12","exchangeTime":"2020-06-02","price":2,"source":"营销优惠券","tid":117,"time":"","title":"5"},{"endTime":"2020-06-11","exchangeTime":"2020-06-05","price":10,"source":"营销优惠券","tid":117,"time":"","title":"5"}]
     */
    public List<CouponBean.CouponListBean> getMap;
    public List<CouponBean.CouponListBean> usedMap;

}
