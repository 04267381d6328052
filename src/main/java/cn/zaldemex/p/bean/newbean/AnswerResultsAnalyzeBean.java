package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AnswerResultsAnalyzeBean implements Serializable {
    public static class ResultBean implements Serializable {
    }
}
