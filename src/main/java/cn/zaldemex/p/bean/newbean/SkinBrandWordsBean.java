package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

public class SkinBrandWordsBean implements Serializable {
}
