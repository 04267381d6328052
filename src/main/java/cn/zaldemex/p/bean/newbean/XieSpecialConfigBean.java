/*
 * Groups three EntityProductDetailBean.ResultBean.EntityTag values with pass-through accessors. It
 * is serializable with a fixed version id.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class XieSpecialConfigBean implements Serializable{

    public static final long serialVersionUID = 1L;

    /**
     * This field has the same name as a String field in XieConfigBean, but here it holds an
     * EntityTag.
     */
    public EntityProductDetailBean.ResultBean.EntityTag sdaStandardsRegulationsInfos;
    /**
     * JavaBeans introspection names this property "isCanReused", keeping the "is" prefix because
     * the getter begins with get.
     */
    public EntityProductDetailBean.ResultBean.EntityTag isCanReused;
    /**
     * Serializing the bean succeeds only if EntityTag is itself serializable; otherwise writing a
     * non-null tag throws NotSerializableException.
     */
    public EntityProductDetailBean.ResultBean.EntityTag haveBreathingValve;

    public EntityProductDetailBean.ResultBean.EntityTag getHaveBreathingValve() {
        return haveBreathingValve;
    }

    public EntityProductDetailBean.ResultBean.EntityTag getIsCanReused() {
        return isCanReused;
    }

    public EntityProductDetailBean.ResultBean.EntityTag getSdaStandardsRegulationsInfos() {
        return sdaStandardsRegulationsInfos;
    }

    public void setHaveBreathingValve(EntityProductDetailBean.ResultBean.EntityTag haveBreathingValve) {
        this.haveBreathingValve = haveBreathingValve;
    }

    public void setIsCanReused(EntityProductDetailBean.ResultBean.EntityTag isCanReused) {
        this.isCanReused = isCanReused;
    }

    public void setSdaStandardsRegulationsInfos(EntityProductDetailBean.ResultBean.EntityTag sdaStandardsRegulationsInfos) {
        this.sdaStandardsRegulationsInfos = sdaStandardsRegulationsInfos;
    }
}
