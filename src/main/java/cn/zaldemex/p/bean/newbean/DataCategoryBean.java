package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class DataCategoryBean implements Serializable {
}
