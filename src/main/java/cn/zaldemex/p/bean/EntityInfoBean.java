/*
 * Models a response envelope with an int ret code, a msg string and a result whose only content is
 * an entityInfo string.
 */
package cn.zaldemex.p.bean;

/**
 * @description 文章的entityInfo字符串
 */
public class EntityInfoBean {

    public String msg;
    public ResultBean result;
    /**
     * Primitive int, so a missing ret reads as 0.
     */
    public int ret;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getRet() {
        return ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Static nested, so it can be built without an EntityInfoBean instance.
     */
    public static class ResultBean {
        public String getEntityInfo() {
            return entityInfo;
        }

        public void setEntityInfo(String entityInfo) {
            this.entityInfo = entityInfo;
        }

        public String entityInfo;
    }
}
