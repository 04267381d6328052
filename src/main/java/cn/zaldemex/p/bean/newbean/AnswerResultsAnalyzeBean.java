/*
 * Declares no fields itself; its nested ResultBean pairs one question string with one answer
 * string, both null until set and never checked against each other.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AnswerResultsAnalyzeBean implements Serializable {
    public static class ResultBean implements Serializable {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
