/*
 * Holds three search strings in a Serializable holder. The goods keyword and product description
 * have both getters and setters; the comment keyword has only a getter, named getSearComment.
 */
package cn.zaldemex.p.bean.newbean;

import java.io.Serializable;

/**
 * 说明：搜索的关键字
 */
public class HomeAppSearchKeysBean implements Serializable {
    private static final long serialVersionUID = 1L;
    //搜商品关键词
    private String searchGoods;
    //商品描述
    private String productDescp;
    //搜评论页关键词
    private String searchComment;

    public String getSearchGoods() {
        return searchGoods;
    }

    public void setSearchGoods(String searchGoods) {
        this.searchGoods = searchGoods;
    }

    public String getProductDescp() {
        return productDescp;
    }

    public void setProductDescp(String productDescp) {
        this.productDescp = productDescp;
    }

    /**
     * No method of this class assigns searchComment, so on a plainly constructed instance this
     * returns null.
     */
    public String getSearComment() {
        return searchComment;
    }
}
