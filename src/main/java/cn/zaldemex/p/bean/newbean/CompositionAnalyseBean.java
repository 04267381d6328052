package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CompositionAnalyseBean implements Serializable {
    public static class ResultBean implements Serializable {
        public static class CompositionBean implements Serializable {
        }
    }
}
