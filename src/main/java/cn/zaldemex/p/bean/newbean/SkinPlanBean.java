package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinPlanBean implements Serializable {
}
