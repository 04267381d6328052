/*
 * Groups an int ret code, a msg string and a nested ResultBean into one holder. The ResultBean
 * carries a comment state, an action of type EntityRelationBean.ResultBean and two entity strings.
 * Nothing here links ret and msg to result or checks any of them.
 */
package cn.zaldemex.p.bean.newbean;

/**
 * 说明：成分功效详情
 */
public class EntityCompositionDetailBean {

    private ResultBean result;
    private int ret;
    private String msg;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so instances can exist without an outer EntityCompositionDetailBean.
     */
    public static class ResultBean {

        private int stateComment;
        /**
         * Reuses the result type of EntityRelationBean rather than a type of its own, so changes
         * to that class change the shape of this field too.
         */
        private EntityRelationBean.ResultBean action;
        private String entity;
        /**
         * entity and entityInfo are kept as plain Strings; this class does not parse them.
         */
        private String entityInfo;
        public String getEntity() {
            return entity;
        }

        public void setEntity(String entity) {
            this.entity = entity;
        }

        public int getStateComment() {
            return stateComment;
        }

        public void setStateComment(int stateComment) {
            this.stateComment = stateComment;
        }

        public EntityRelationBean.ResultBean getAction() {
            return action;
        }

        public void setAction(EntityRelationBean.ResultBean action) {
            this.action = action;
        }

        public String getEntityInfo() {
            return entityInfo;
        }

        public void setEntityInfo(String entityInfo) {
            this.entityInfo = entityInfo;
        }
    }
}
