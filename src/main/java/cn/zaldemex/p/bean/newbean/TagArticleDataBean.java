package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class TagArticleDataBean implements Serializable {
}
