package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class MessageIndexBean implements Serializable {
}
