/*
 * Models one question with its id, text, a resultId, a nowPosition flag and a list of AnswerBean
 * choices. Each answer carries its own id, text and int score. All values pass through the
 * accessors unchanged, and nothing here computes anything from the scores.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

import java.io.Serializable;

public class QuestionBean implements Serializable {
    private int id;
    private String question;
    private int resultId;
    /**
     * False on a new instance, and nothing in this class keeps it true on just one question of a
     * list.
     */
    private boolean nowPosition;
    /**
     * Null until set, and the getter returns the list instance itself, so answers added or removed
     * through it change this question.
     */
    private List<AnswerBean> answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    /**
     * Because the class is static and nested, an answer can be created without a QuestionBean, and
     * it is serialized along with its parent's list.
     */
    public static class AnswerBean implements Serializable {
        private int id;
        private String answer;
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
