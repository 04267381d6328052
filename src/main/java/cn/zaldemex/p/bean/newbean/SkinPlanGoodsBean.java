package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinPlanGoodsBean implements Serializable {
    public static class ResultBean implements Serializable {
    }
}
