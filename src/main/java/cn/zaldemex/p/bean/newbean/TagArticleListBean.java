/*
 * Wraps a response code, a message and a result object, where the result holds a list of
 * TagArticleListItemBean and a nextStartId string; all accessors pass values through unchanged.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

public class TagArticleListBean {
    private int ret;
    private String msg;
    private TagArticleListOutBean result;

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

    public TagArticleListOutBean getResult() {
        return result;
    }

    public void setResult(TagArticleListOutBean result) {
        this.result = result;
    }

    /**
     * An inner, not static, class, so each instance needs an enclosing TagArticleListBean and is
     * created as outer.new TagArticleListOutBean().
     */
    public class TagArticleListOutBean {
        private List<TagArticleListItemBean> result;
        private String nextStartId;

        public List<TagArticleListItemBean> getResult() {
            return result;
        }

        public void setResult(List<TagArticleListItemBean> result) {
            this.result = result;
        }

        public String getNextStartId() {
            return nextStartId;
        }

        public void setNextStartId(String nextStartId) {
            this.nextStartId = nextStartId;
        }
    }
}
