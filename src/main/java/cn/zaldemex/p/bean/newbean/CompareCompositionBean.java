package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CompareCompositionBean implements Serializable {
}
