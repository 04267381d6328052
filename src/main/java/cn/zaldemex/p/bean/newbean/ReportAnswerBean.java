/*
 * Gathers one set of questionnaire answers: goods and questionnaire ids, a float total score and
 * the answered questions typed from ApplyQuestionListBean, with toString flattening them into
 * text.
 */
package cn.zaldemex.p.bean.newbean;

import java.util.List;

/**
 * 问卷答案实体类
 */
public class ReportAnswerBean {

    private int goodsId;
    private int questionnaireId;
    private float totalscore;
    private List<ApplyQuestionListBean.QuestionListBean> questionList;

    @Override
    public String toString() {
        // The keys are unquoted, so the output resembles JSON but is not JSON. With goodsId 12,
        // questionnaireId 3, totalscore 87.5 and a null list it gives {goodsId:12,
        // questionnaireId:3, totalscore:87.5, questionList:null}, and a non-null list prints
        // through each element's toString.
        return "{" +
                "goodsId:" + goodsId +
                ", questionnaireId:" + questionnaireId +
                ", totalscore:" + totalscore +
                ", questionList:" + questionList +
                '}';
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(int questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public float getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(float totalscore) {
        this.totalscore = totalscore;
    }

    public List<ApplyQuestionListBean.QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<ApplyQuestionListBean.QuestionListBean> questionList) {
        this.questionList = questionList;
    }

}
