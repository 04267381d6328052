package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class AnswerResultsAnalyzeBean implements Serializable {
}
