package cn.zaldemex.p.bean.search;

import java.io.Serializable;

public class CompostionBean implements Serializable {
}
