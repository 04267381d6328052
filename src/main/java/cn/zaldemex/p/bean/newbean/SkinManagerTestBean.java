/*
 * Holds a status code ret, a message and a nested ResultBean that pairs a prompt text with a list
 * of QuestionBean items, a type from this same package.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class SkinManagerTestBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Stays null until setResult is called, while ret defaults to 0 and msg to null.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private String prompt;
        /**
         * getQuestion returns this same list instance, so edits made by a caller show up in the
         * bean.
         */
        private List<QuestionBean> question;

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionBean> question) {
            this.question = question;
        }
    }
}
