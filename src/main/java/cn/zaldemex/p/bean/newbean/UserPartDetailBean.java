package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class UserPartDetailBean implements Serializable {
}
