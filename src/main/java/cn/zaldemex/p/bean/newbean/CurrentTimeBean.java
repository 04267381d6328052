package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class CurrentTimeBean implements Serializable {
}
