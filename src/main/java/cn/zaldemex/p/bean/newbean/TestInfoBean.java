/*
 * Holds a question-list response: a ret code, a msg, and a list of ResultBean. Each ResultBean
 * carries an id, a category id and name, question text, two image strings, the chosen resultId, a
 * nowPosition flag and a list of AnswerBean options, each with an id, text and score.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * 颜值测试的题目：每题的答案、已选答案 resultId（未答为 0 或 -1）
 */
public class TestInfoBean implements Serializable {
    private int ret;
    private String msg;
    /**
     * Null until setResult runs. getResult returns this same list, so a caller that edits a
     * question's resultId changes the bean in place.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private int id;
        private int cateId;
        private String cateName;
        private String question;
        private String image;
        private String bigImage;
        /**
         * A primitive int, so a newly built ResultBean reads 0 until setResultId runs.
         */
        private int resultId;
        /**
         * nowPosition defaults to false. Nothing in this class keeps it true on only one question,
         * so any rule of a single current item across the list has to be enforced by the code that
         * sets it.
         */
        private boolean nowPosition;
        /**
         * Null until setAnswer runs.
         */
        private List<AnswerBean> answer;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCateId() {
            return cateId;
        }

        public void setCateId(int cateId) {
            this.cateId = cateId;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBigImage() {
            return bigImage;
        }

        public void setBigImage(String bigImage) {
            this.bigImage = bigImage;
        }

        public int getResultId() {
            return resultId;
        }

        public void setResultId(int resultId) {
            this.resultId = resultId;
        }

        public boolean isNowPosition() {
            return nowPosition;
        }

        public void setNowPosition(boolean nowPosition) {
            this.nowPosition = nowPosition;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public void setAnswer(List<AnswerBean> answer) {
            this.answer = answer;
        }

        public static class AnswerBean implements Serializable {
            private int id;
            private String answer;
            /**
             * score is a primitive int, so an option without one reads 0 and adds nothing to any
             * sum; for example, scores 2, 0 and 5 sum to 7.
             */
            private int score;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
