package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class FocusFindListBean implements Serializable {
}
