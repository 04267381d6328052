/*
 * Models questionnaire results: result is a list of ResultBean entries, each tying an id and
 * goodsId to a totalScore and a list of QuestionListBean items, while PersonInfoBean carries three
 * free-text profile strings beside it. The classes only hold data; nothing here computes or checks
 * values. Every nested type implements Serializable, so the whole graph can go through Java
 * serialization when the list implementations used are serializable too.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class ApplyQuestionListBean implements Serializable {
    private List<ApplyQuestionListBean.ResultBean> result;
    /**
     * Null until setPersonInfoBean is called; nothing here creates a default instance.
     */
    private ApplyQuestionListBean.PersonInfoBean personInfoBean;

    /** 问卷里的一题：题目和用户打的分（0 为未打分） */
    public static class QuestionListBean implements Serializable {
        private int id;
        private String title;
        /**
         * An unset score reads 0, which matches the not-scored meaning given above, so a missing
         * score and an explicit 0 look the same.
         */
        private int score;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    public static class PersonInfoBean implements Serializable {
        private String work;
        private String skin;
        private String likeBrand;

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
        }

        public String getSkin() {
            return skin;
        }

        public void setSkin(String skin) {
            this.skin = skin;
        }

        public String getLikeBrand() {
            return likeBrand;
        }

        public void setLikeBrand(String likeBrand) {
            this.likeBrand = likeBrand;
        }
    }

    public static class ResultBean implements Serializable {
        /**
         * Stored as given, not summed from questionList, so it can disagree with the scores of its
         * questions: items scored 3 and 4 with totalScore 5 stay exactly as they are.
         */
        private int totalScore;
        private List<ApplyQuestionListBean.QuestionListBean> questionList;
        private int goodsId;
        private int id;
        /**
         * Defaults to false and changes only through setExpand; no other field in this class reads
         * it.
         */
        private boolean expand;

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }

        public List<ApplyQuestionListBean.QuestionListBean> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<ApplyQuestionListBean.QuestionListBean> questionList) {
            this.questionList = questionList;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean getExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }
    }

    public List<ApplyQuestionListBean.ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ApplyQuestionListBean.ResultBean> result) {
        this.result = result;
    }

    public ApplyQuestionListBean.PersonInfoBean getPersonInfoBean() {
        return personInfoBean;
    }

    public void setPersonInfoBean(ApplyQuestionListBean.PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }
}
