package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class ProductCommentTagBean implements Serializable {
}
