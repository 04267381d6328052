package cn.zaldemex.p.bean.search;

import java.io.Serializable;

public class SearchProductListBean implements Serializable {
}
