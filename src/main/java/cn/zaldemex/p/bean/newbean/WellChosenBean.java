package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 产品的精选内容：标签（每项一个 标签id -> 标签名）和一页文章
 */
public class WellChosenBean implements Serializable {
    private List<Map> tags;
    private List<TagArticleListItemBean> list;

    public List<Map> getTags() {
        return tags;
    }

    public List<TagArticleListItemBean> getList() {
        return list;
    }
}
