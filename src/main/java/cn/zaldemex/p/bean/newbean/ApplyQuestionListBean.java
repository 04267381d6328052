package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;

public class ApplyQuestionListBean implements Serializable {
    public static class QuestionListBean implements Serializable {
    }

    public static class PersonInfoBean implements Serializable {
        private String work;

        public String getWork() {
            return work;
        }

        public void setWork(String work) {
            this.work = work;
        }
        private String skin;

        public String getSkin() {
            return skin;
        }

        public void setSkin(String skin) {
            this.skin = skin;
        }
        private String likeBrand;

        public String getLikeBrand() {
            return likeBrand;
        }

        public void setLikeBrand(String likeBrand) {
            this.likeBrand = likeBrand;
        }
    }

    public static class ResultBean implements Serializable {
        private int totalScore;

        public int getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(int totalScore) {
            this.totalScore = totalScore;
        }
        private List<ApplyQuestionListBean.QuestionListBean> questionList;

        public List<ApplyQuestionListBean.QuestionListBean> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<ApplyQuestionListBean.QuestionListBean> questionList) {
            this.questionList = questionList;
        }
        private int goodsId;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    private List<ApplyQuestionListBean.ResultBean> result;

    public List<ApplyQuestionListBean.ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ApplyQuestionListBean.ResultBean> result) {
        this.result = result;
    }
    private ApplyQuestionListBean.PersonInfoBean personInfoBean;

    public ApplyQuestionListBean.PersonInfoBean getPersonInfoBean() {
        return personInfoBean;
    }

    public void setPersonInfoBean(ApplyQuestionListBean.PersonInfoBean personInfoBean) {
        this.personInfoBean = personInfoBean;
    }
}
